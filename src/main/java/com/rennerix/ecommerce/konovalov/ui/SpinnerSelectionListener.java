/*
 * Applies a measure picked in the goods screen's spinner to that screen's basket item and redraws
 * the item.
 */
package com.rennerix.ecommerce.konovalov.ui;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final GoodsInfoFragment fragment;

    SpinnerSelectionListener(GoodsInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Before the goods is in the basket there is no item, so the pick changes nothing. The
        // position is cast to a byte index.
        if (fragment.basketItem != null) {
            fragment.basketItem.selectMeasure((byte) position);
            fragment.updateBasketItem(fragment.basketItem);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
