/*
 * Top-layout variant of the product detail binding, built the same way as the bottom one but with
 * slot 14 taken from favourites_product_text_top. It maps a 26-slot hierarchy, hands the views to
 * ProductDetailBinding, and keeps six text views in step with the current Goods. setGoods marks
 * the goods dirty and requests a rebind; executeBindings then reads the six strings and writes
 * them, and the constructor's markAllDirty makes sure a first pass happens with or without goods.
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

public class ProductDetailTopBinding extends ProductDetailBinding {

    // Includes
    private static final IncludedLayouts includes = null;
    /**
     * Slots 7 to 25 are found by id; the root (0) and the six bound texts (1 to 6) are missing
     * here, so mapBindings locates them by their binding tags.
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
        // Here slot 14 is the top favourites text, passed as favouritesTopText, while
        // favouritesButtonText receives null.
        viewsWithIds.put(R.id.favourites_product_text_top, 14);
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

    public ProductDetailTopBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includes, viewsWithIds));
    }

    private ProductDetailTopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are positional, e.g. slot 9 becomes priceText and slot 19 the Spinner; a view of
        // another type at that slot throws ClassCastException during construction.
        super(bindingComponent, root, 0, (LinearLayout) bindings[10], (ImageView) bindings[24], (Button) bindings[11],
                (Button) bindings[25], (TextView) bindings[20], (LinearLayout) bindings[15], (TextView) bindings[3],
                (TextView) bindings[17], (TextView) bindings[4], (ImageView) bindings[7], (TextView) bindings[2],
                (TextView) bindings[8], (LinearLayout) bindings[16], (LinearLayout) bindings[18], (TextView) bindings[9],
                (TextView) bindings[5], (Spinner) bindings[19], (TextView) bindings[1],
                (TextView) bindings[6], (LinearLayout) bindings[21], (LinearLayout) bindings[12],
                (TextView) bindings[23], null, (TextView) bindings[14], (ImageView) bindings[22], (ImageView) bindings[13]);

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
            // Bit 0 is added to whatever is pending; with a full rebind still queued the value is
            // 2 | 1 = 3, and one executeBindings pass serves both.
            this.dirtyFlags |= 1L;
        }

        // Fires property id 1 to any registered property-change callbacks ahead of scheduling the
        // rebind.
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

        // Either bit triggers the refresh: flags of 1, 2 or 3 each pass the mask of 3; a null
        // goods leaves all six strings null and blanks the views.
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
            // Reports work pending whenever a flag remains that executeBindings has not yet
            // consumed.
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Overwrites the flags with 2, discarding a pending bit 0; that bit adds nothing,
            // since 2 on its own already triggers the full refresh.
            this.dirtyFlags = 2L;
        }

        requestRebind();
    }
}
