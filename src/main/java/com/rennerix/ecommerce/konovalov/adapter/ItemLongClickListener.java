/*
 * Forwards a child's long press to the owner's long-click listener with its adapter position. It
 * returns that listener's answer, or false when none is set, so the press is not consumed.
 */
package com.rennerix.ecommerce.konovalov.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemLongClickListener implements View.OnLongClickListener {
    final ItemClickSupport owner;

    ItemLongClickListener(ItemClickSupport owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.itemLongClickListener != null) {
            RecyclerView.ViewHolder holder = owner.recyclerView.getChildViewHolder(v);
            return owner.itemLongClickListener.onItemLongClick(owner.recyclerView, holder.getAdapterPosition(), v);
        }
        return false;
    }
}
