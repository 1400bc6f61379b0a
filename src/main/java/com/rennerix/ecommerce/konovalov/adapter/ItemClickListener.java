/*
 * Forwards a child's click to the owner's item click listener with the child's adapter position,
 * which is RecyclerView.NO_POSITION (-1) while the adapter has pending changes.
 */
package com.rennerix.ecommerce.konovalov.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemClickListener implements View.OnClickListener {
    final ItemClickSupport owner;

    ItemClickListener(ItemClickSupport owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            RecyclerView.ViewHolder holder = owner.recyclerView.getChildViewHolder(v);
            owner.itemClickListener.onItemClick(owner.recyclerView, holder.getAdapterPosition(), v);
        }
    }
}
