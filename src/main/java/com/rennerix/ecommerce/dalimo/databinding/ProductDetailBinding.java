/*
 * Abstract data-binding base for the product detail screen: it holds final references to every
 * view the detail layouts expose, plus the Goods being displayed, so callers can work with one
 * type whichever layout variant was inflated. Subclasses map their own layout, pass the views into
 * this constructor in its fixed parameter order, and implement setGoods to store the goods and
 * schedule a rebind that copies its text fields into the views.
 */
package com.rennerix.ecommerce.dalimo.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.rennerix.ecommerce.konovalov.model.primitives.Goods;

public abstract class ProductDetailBinding extends ViewDataBinding {

    public final LinearLayout addButtonLayout;
    public final ImageView deleteIcon;
    public final Button addProductButton;
    public final Button groupsButton;
    public final TextView allPriceText;
    public final LinearLayout bottomLayout;
    public final TextView codeText;
    public final TextView countText;
    public final TextView countryText;
    public final ImageView productImage;
    public final TextView descriptionText;
    public final TextView kvantText;
    public final LinearLayout minusLayout;
    public final LinearLayout plusLayout;
    public final TextView priceText;
    public final TextView producerText;
    public final Spinner spinner;
    public final TextView nameText;
    public final TextView trademarkText;

    /**
     * ProductDetailBottomBinding passes null for favouritesTopText and ProductDetailTopBinding
     * passes null for favouritesButtonText, so either field may be null depending on which layout
     * was inflated.
     */
    public final LinearLayout favouritesBottomLayout;
    public final LinearLayout favouritesTopLayout;
    public final TextView favouritesBottomText;
    public final TextView favouritesButtonText;
    public final TextView favouritesTopText;
    public final ImageView iconStarBottom;
    public final ImageView iconStarTop;

    /**
     * Set by the subclasses' setGoods and read in their executeBindings; it is null until setGoods
     * is called, and in that case the text views are bound to null.
     */
    protected Goods goods;

    /**
     * Arguments are positional, and most share the types TextView or LinearLayout, so a swapped
     * pair still compiles but wires a view to the wrong field.
     */
    protected ProductDetailBinding(Object _bindingComponent, View _root,
                                   int _localFieldCount,
                                   LinearLayout addButtonLayout, ImageView deleteIcon, Button addProductButton,
                                   Button groupsButton, TextView allPriceText, LinearLayout bottomLayout, TextView codeText,
                                   TextView countText, TextView countryText, ImageView productImage,
                                   TextView descriptionText, TextView kvantText, LinearLayout minusLayout,
                                   LinearLayout plusLayout, TextView priceText, TextView producerText,        Spinner spinner,
                                   TextView nameText, TextView trademarkText, LinearLayout favouritesBottomLayout,
                                   LinearLayout favouritesTopLayout, TextView favouritesBottomText,
                                   TextView favouritesButtonText, TextView favouritesTopText, ImageView iconStarBottom,
                                   ImageView iconStarTop) {
        // _localFieldCount is the number of observable fields ViewDataBinding tracks for this
        // binding; the subclasses pass 0, so none are observed and updates arrive only through
        // setGoods.
        super(_bindingComponent, _root, _localFieldCount);
        this.addButtonLayout = addButtonLayout;
        this.deleteIcon = deleteIcon;
        this.addProductButton = addProductButton;
        this.groupsButton = groupsButton;
        this.allPriceText = allPriceText;
        this.bottomLayout = bottomLayout;
        this.codeText = codeText;
        this.countText = countText;
        this.countryText = countryText;
        this.productImage = productImage;
        this.descriptionText = descriptionText;
        this.kvantText = kvantText;
        this.minusLayout = minusLayout;
        this.plusLayout = plusLayout;
        this.priceText = priceText;
        this.producerText = producerText;
        this.spinner = spinner;
        this.nameText = nameText;
        this.trademarkText = trademarkText;

        this.favouritesBottomLayout = favouritesBottomLayout;
        this.favouritesTopLayout = favouritesTopLayout;
        this.favouritesBottomText = favouritesBottomText;
        this.favouritesButtonText = favouritesButtonText;
        this.favouritesTopText = favouritesTopText;
        this.iconStarBottom = iconStarBottom;
        this.iconStarTop = iconStarTop;
    }

    public abstract void setGoods(Goods goods);
}
