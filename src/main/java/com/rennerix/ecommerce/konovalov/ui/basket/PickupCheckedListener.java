/*
 * Checkbox callback that copies the pickup switch into the basket, reading basketFragment.basket
 * at call time. On every toggle, in either direction, it restarts the shipping date from the
 * current time.
 */
package com.rennerix.ecommerce.konovalov.ui.basket;

import android.widget.CompoundButton;

class PickupCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final BasketFragment basketFragment;

    PickupCheckedListener(BasketFragment basketFragment) {
        this.basketFragment = basketFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is stored first and the shipping date reset to now, so updateWarnings sees both
        // changes.
        basketFragment.basket.setSelfPickup(isChecked);
        basketFragment.setShippingDate(System.currentTimeMillis());
        basketFragment.updateWarnings();
    }
}
