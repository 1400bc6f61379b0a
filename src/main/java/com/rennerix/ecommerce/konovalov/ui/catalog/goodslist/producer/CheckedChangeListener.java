/*
 * Keeps one list row's FlaggedItem in step with its checkbox by changing the item's flag when the
 * box's checked state changes.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.producer;

import android.widget.CompoundButton;

import com.rennerix.ecommerce.konovalov.model.primitives.parcel.FlaggedItem;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ProducerAdapter.ViewHolder holder;
    final FlaggedItem item;

    CheckedChangeListener(ProducerAdapter.ViewHolder holder, FlaggedItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
        // The flag changes only when it disagrees with the new box state, so an event that already
        // matches the item leaves it alone.
        if (item.isFlagged() != check) {
            item.toggleFlagged();
        }
    }
}
