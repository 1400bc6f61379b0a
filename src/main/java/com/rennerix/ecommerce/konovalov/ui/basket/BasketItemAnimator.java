/*
 * Keeps the default item animations for the basket list, except that a changed row keeps its
 * existing view holder instead of getting a new one for the update animation.
 */
package com.rennerix.ecommerce.konovalov.ui.basket;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

class BasketItemAnimator extends DefaultItemAnimator {
    final BasketFragment basketFragment;

    BasketItemAnimator(BasketFragment fragment) {
        super();
        basketFragment = fragment;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
        return true;
    }
}
