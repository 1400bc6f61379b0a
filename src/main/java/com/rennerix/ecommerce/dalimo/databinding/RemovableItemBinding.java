/*
 * Abstract data-binding base that holds four views of a removable list item, a date-time text, a
 * remove icon, an item text and a subitem text, as public final fields for subclasses such as
 * ItemWithDateBinding to fill through the constructor.
 */
package com.rennerix.ecommerce.dalimo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RemovableItemBinding extends ViewDataBinding {
    public final TextView datetimeText;
    public final ImageView removeImage;
    public final TextView itemText;
    public final TextView subitemText;

    protected RemovableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView datetimeText, ImageView removeImage, TextView itemText,
                                   TextView subitemText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.datetimeText = datetimeText;
        this.removeImage = removeImage;
        this.itemText = itemText;
        this.subitemText = subitemText;
    }
}
