/*
 * Reports a tap on a row's remove button with the row's current cart item and bind-time position;
 * the row changes only if the listener updates the adapter.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {

    final GoodsListAdapter.GoodsViewHolder holder;
    final int position;

    RemoveClickListener(GoodsListAdapter.GoodsViewHolder holder, int position) {

        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (holder.adapter.listener != null) holder.adapter.listener.onRemoveClick(holder.cartItem, position);
    }
}
