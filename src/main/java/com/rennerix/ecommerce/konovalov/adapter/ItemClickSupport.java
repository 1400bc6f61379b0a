/*
 * Adds item click and long-click callbacks to a RecyclerView. get keeps one instance per
 * RecyclerView in a view tag, and the constructor registers AttachListener. That listener puts the
 * shared ItemClickListener and ItemLongClickListener on each child as it attaches, and they read
 * the callbacks stored here on each tap.
 */
package com.rennerix.ecommerce.konovalov.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennerix.ecommerce.dalimo.R;

public class ItemClickSupport {
    final RecyclerView recyclerView;
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;

    View.OnClickListener onClickListener = new ItemClickListener(this);
    View.OnLongClickListener onLongClickListener = new ItemLongClickListener(this);

    private RecyclerView.OnChildAttachStateChangeListener attachListener = new AttachListener(this);

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets get return this same instance on later calls instead of registering a
        // second attach listener.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport get(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    /**
     * Returns this so calls chain after get; null stops forwarding but leaves the handlers already
     * set on children.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
        return this;
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView parent, int position, View v);
    }

    public interface OnItemLongClickListener {

        /**
         * Returning true consumes the long press; the value goes back to the view as its own
         * result.
         */
        boolean onItemLongClick(RecyclerView parent, int position, View v);
    }
}
