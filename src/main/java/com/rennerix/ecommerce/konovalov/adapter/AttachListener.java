/*
 * Installs the owning ItemClickSupport's click and long-click handlers on each RecyclerView child
 * as it attaches to the window.
 */
package com.rennerix.ecommerce.konovalov.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class AttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    final ItemClickSupport owner;

    AttachListener(ItemClickSupport owner) {
        this.owner = owner;
    }

    /**
     * Nothing is removed on detach, so the handlers stay on a view when it is recycled.
     */
    @Override
    public void onChildViewDetachedFromWindow(View v) {
        //not used
    }

    @Override
    public void onChildViewAttachedToWindow(View v) {
        // Handlers are set only if a listener exists when the child attaches, so children attached
        // before a listener is first set get none until they attach again.
        if (owner.itemClickListener != null) {
            v.setOnClickListener(owner.onClickListener);
        }
        if (owner.itemLongClickListener != null) {
            v.setOnLongClickListener(owner.onLongClickListener);
        }
    }
}
