package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

import android.view.View;

class GoodsClickListener implements View.OnClickListener {

    final GoodsListAdapter.GoodsViewHolder holder;

    GoodsClickListener(GoodsListAdapter.GoodsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // holder.goods is read at click time, so a rebound holder reports its current goods.
        if (holder.adapter.listener != null) holder.adapter.listener.onItemClick(holder.goods);
    }
}
