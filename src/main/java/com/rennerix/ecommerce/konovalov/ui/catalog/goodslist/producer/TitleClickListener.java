/*
 * Lets a tap on a row's title flip that row's checkbox, whose checked listener then updates the
 * bound item.
 */
package com.rennerix.ecommerce.konovalov.ui.catalog.goodslist.producer;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

    final ProducerAdapter.ViewHolder holder;

    TitleClickListener(ProducerAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }
}
