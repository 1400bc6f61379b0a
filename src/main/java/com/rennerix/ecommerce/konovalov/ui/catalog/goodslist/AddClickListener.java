/*
 * Reports a tap on a row's add button to the adapter's GoodsActionListener, if one is set, with
 * the row's goods read at click time and the position fixed at bind.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

import android.view.View;

class AddClickListener implements View.OnClickListener {

    final int position;
    final GoodsListAdapter.GoodsViewHolder holder;

    AddClickListener(GoodsListAdapter.GoodsViewHolder holder, int position) {

        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (holder.adapter.listener != null) holder.adapter.listener.onAddClick(holder.goods, position);
    }
}
