/*
 * Applies a unit picked in a row's spinner to that row's cart item and refreshes its count and
 * cost in place, without notifying the adapter.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

import android.view.View;
import android.widget.AdapterView;

import com.rennerix.ecommerce.dalimo.util.Formatter;

class UnitSelectedListener implements AdapterView.OnItemSelectedListener {

    final GoodsListAdapter.GoodsViewHolder holder;

    UnitSelectedListener(GoodsListAdapter.GoodsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Only one event is skipped after addCartItem, whichever row reports it first, and the
        // flag is cleared for later events.
        if (holder.adapter.ignoreSelection) {
            holder.adapter.ignoreSelection = false;
            return;
        }

        // Rows not in the cart ignore unit changes, and so does the item's own measure, which a
        // re-bind reports again.
        if (holder.cartItem == null || position == holder.cartItem.findMeasureIndex()) return;

        // The spinner position is used directly as the measure index, matching the order the
        // MeasureAdapter shows.
        holder.cartItem.selectMeasure((byte) position);

        holder.resultView.setText(Formatter.formatPrice(holder.cartItem.getCost()));
        holder.countView.setText(holder.cartItem.isWeight() ? Float.toString(holder.cartItem.getAmount()) : Integer.toString((int) holder.cartItem.getTotalCount()));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
