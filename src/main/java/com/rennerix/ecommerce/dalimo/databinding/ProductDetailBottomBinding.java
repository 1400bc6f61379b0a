/*
 * Bottom-layout variant of the product detail binding: it maps a 26-slot view hierarchy, passes
 * the views to ProductDetailBinding, and binds six text views (name, description, code, country,
 * producer, trademark) from the current Goods. setGoods stores the goods, sets a dirty bit and
 * requests a rebind. The framework later calls executeBindings, which snapshots and clears the
 * flags under the lock, then writes the texts. markAllDirty, called from the constructor, forces a
 * first bind even before any goods are set.
 */
package com.rennerix.ecommerce.dalimo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

public class ProductDetailBottomBinding extends ProductDetailBinding {

    // Includes
    private static final IncludedLayouts includes = null;
    /**
     * Maps layout ids to slots 7 to 25; slots 0 to 6 (the root and the six bound text views) are
     * absent, so mapBindings finds them through the layout's binding tags instead.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.detail_product_image, 7);
        viewsWithIds.put(R.id.detail_product_kvant, 8);
        viewsWithIds.put(R.id.detail_product_price, 9);
        viewsWithIds.put(R.id.add_button_layout, 10);
        viewsWithIds.put(R.id.detail_btn_add_product, 11);
        viewsWithIds.put(R.id.favourites_product_layout_top, 12);
        viewsWithIds.put(R.id.icon_star_top, 13);
        // In this layout slot 14 is the button-text view; the constructor passes it as
        // favouritesButtonText and null for favouritesTopText.
        viewsWithIds.put(R.id.favourites_product_text_btn, 14);
        viewsWithIds.put(R.id.detail_product_bottom, 15);
        viewsWithIds.put(R.id.detail_product_minus, 16);
        viewsWithIds.put(R.id.detail_product_count, 17);
        viewsWithIds.put(R.id.detail_product_plus, 18);
        viewsWithIds.put(R.id.detail_product_spinner, 19);
        viewsWithIds.put(R.id.detail_product_all_price, 20);
        viewsWithIds.put(R.id.favourites_product_layout_bottom, 21);
        viewsWithIds.put(R.id.icon_star_bottom, 22);
        viewsWithIds.put(R.id.favourites_product_text_bot, 23);
        viewsWithIds.put(R.id.delete, 24);
        viewsWithIds.put(R.id.detail_btn_groups, 25);
    }

    // bit 0: goods changed, bit 1: full rebind requested
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public ProductDetailBottomBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includes, viewsWithIds));
    }
    
    private ProductDetailBottomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast pairs a slot with a ProductDetailBinding parameter, e.g. slot 3 becomes
        // codeText and slot 1 nameText; construction fails with ClassCastException if the layout
        // has a different view type at that slot.
        super(bindingComponent, root, 0, (LinearLayout) bindings[10], (ImageView) bindings[24], (Button) bindings[11],
                (Button) bindings[25], (TextView) bindings[20], (LinearLayout) bindings[15], (TextView) bindings[3],
                (TextView) bindings[17], (TextView) bindings[4], (ImageView) bindings[7], (TextView) bindings[2],
                (TextView) bindings[8], (LinearLayout) bindings[16], (LinearLayout) bindings[18], (TextView) bindings[9],
                (TextView) bindings[5], (Spinner) bindings[19], (TextView) bindings[1],
                (TextView) bindings[6], (LinearLayout) bindings[21], (LinearLayout) bindings[12],
                (TextView) bindings[23], (TextView) bindings[14], null, (ImageView) bindings[22], (ImageView) bindings[13]);

        this.codeText.setTag(null);
        this.countryText.setTag(null);
        this.descriptionText.setTag(null);
        this.producerText.setTag(null);
        this.nameText.setTag(null);
        this.trademarkText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markAllDirty();
    }


    @Override
    public void setGoods(Goods goods) {
        this.goods = goods;
        synchronized (this) {
            // ORs in bit 0 without clearing bit 1, so if the constructor's full rebind is still
            // pending the flags become 3 (2 | 1) and one pass handles both.
            this.dirtyFlags |= 1L;
        }

        // Tells registered property-change callbacks that property id 1 changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Goods goods = this.goods;
        String incodeFito = null;
        String incountry = null;
        String indescription = null;
        String inproducer = null;
        String inname = null;
        String intrademark = null;
        
        // Mask 3 covers both bits: a goods change (1), a full rebind (2) or both (3) all refresh
        // the texts; with goods null every string stays null, so the views are cleared.
        if ((dirtyFlags & 3) != 0) {
            if (goods != null) {
                inproducer = goods.producer();
                inname = goods.getName();
                indescription = goods.description();
                incodeFito = goods.getCode();
                intrademark = goods.trademark();
                incountry = goods.country();
            }
        }

        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.codeText, incodeFito);
            TextViewBindingAdapter.setText(this.countryText, incountry);
            TextViewBindingAdapter.setText(this.descriptionText, indescription);
            TextViewBindingAdapter.setText(this.producerText, inproducer);
            TextViewBindingAdapter.setText(this.nameText, inname);
            TextViewBindingAdapter.setText(this.trademarkText, intrademark);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, that is until executeBindings has taken and cleared the
            // flags.
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending goods bit is dropped; bit 1 alone already
            // passes the mask of 3 in executeBindings, so the texts are still refreshed.
            this.dirtyFlags = 2L;
        }

        requestRebind();
    }
}
