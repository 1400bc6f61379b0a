package com.rennerix.ecommerce.konovalov.ui.basket;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k;

class BasketItemAnimator extends k {
    final BasketFragment basketFragment;

    BasketItemAnimator(BasketFragment fragment) {
        super();
        basketFragment = fragment;
    }

    /**
     * Returns true for every holder, whatever its state.
     */
    @Override
    public boolean b(RecyclerView.ViewHolder holder) {
        return true;
    }
}
