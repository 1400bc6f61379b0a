/*
 * Spinner callback tied to one basket row holder. It reads holder.item and holder.adapter at call
 * time, so a reused holder acts on the item last bound to it.
 */
package com.rennerix.ecommerce.konovalov.ui.basket;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the spinner's chosen position as the item's measure and refreshes the counts.
 */
class MeasureSpinnerListener implements AdapterView.OnItemSelectedListener {
    final BasketAdapter.ItemViewHolder holder;

    MeasureSpinnerListener(BasketAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // While ignoreSelection is set, one selection is consumed: the flag clears and the
        // measure stays unchanged. So does the selection of the shown measure that each bind makes.
        if (holder.adapter.ignoreSelection) {
            holder.adapter.ignoreSelection = false;
        } else if ((byte) position != holder.item.findMeasureIndex() && holder.item.findMeasureIndex() != Byte.MAX_VALUE) {
            // The position is cast to byte, so positions above 127 would wrap negative.
            holder.item.selectMeasure((byte) position);
            holder.updateCounts(holder.item);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
