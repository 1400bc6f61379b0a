package com.rennerix.ecommerce.konovalov.ui.basket;

import android.view.View;

/**
 * Same toggle as ToggleClickListener: shows the bottom section when gone, otherwise hides it.
 */
class ToggleClickListenerAlt implements View.OnClickListener {
    final BasketAdapter.ItemViewHolder holder;

    ToggleClickListenerAlt(BasketAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.setBottomVisible(holder.bottomLayout.getVisibility() == View.GONE);
    }

}
