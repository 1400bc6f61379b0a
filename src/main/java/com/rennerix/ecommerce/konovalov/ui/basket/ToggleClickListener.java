/*
 * Toggles an item row's bottom section: a click shows it when it is GONE and hides it in any other
 * state, through setBottomVisible.
 */
package com.rennerix.ecommerce.konovalov.ui.basket;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final BasketAdapter.ItemViewHolder holder;

    ToggleClickListener(BasketAdapter.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.setBottomVisible(holder.bottomLayout.getVisibility() == View.GONE);
    }
}
