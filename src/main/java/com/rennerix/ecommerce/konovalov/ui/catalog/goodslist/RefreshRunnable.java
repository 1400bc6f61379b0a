/*
 * Asks the holder's adapter to redraw the position stored at its last bind, which re-binds that
 * row.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist;

class RefreshRunnable implements Runnable {

    final GoodsListAdapter.GoodsViewHolder holder;

    RefreshRunnable(GoodsListAdapter.GoodsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.adapter.notifyItemChanged(holder.position);
    }
}
