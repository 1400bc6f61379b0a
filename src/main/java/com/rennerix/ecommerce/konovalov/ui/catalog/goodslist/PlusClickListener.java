/*
 * Increments the row's cart item, shows its new count and cost in the row, then reports the
 * changed item and the bind-time position to the adapter's listener.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

import android.view.View;

class PlusClickListener implements View.OnClickListener {

    final GoodsListAdapter.GoodsViewHolder holder;
    final int position;

    PlusClickListener(GoodsListAdapter.GoodsViewHolder holder, int position) {

        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        holder.cartItem.increment();
        holder.showCartItemValues(holder.cartItem);

        if (holder.adapter.listener != null) holder.adapter.listener.onPlusClick(holder.cartItem, position);
    }
}
