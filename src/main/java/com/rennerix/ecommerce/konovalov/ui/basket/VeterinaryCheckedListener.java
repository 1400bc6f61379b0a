/*
 * Checkbox callback that copies the checked state into the basket's vet certificate flag. It reads
 * basketFragment.basket at call time, so a replaced basket is still the one updated.
 */
package com.rennerix.ecommerce.konovalov.ui.basket;

import android.widget.CompoundButton;

class VeterinaryCheckedListener implements CompoundButton.OnCheckedChangeListener {
    
    final BasketFragment basketFragment;
    
    VeterinaryCheckedListener(BasketFragment fragment) {
        basketFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the basket flag changes here. Unlike the pickup listener, there is no date reset
        // and no warning refresh.
        basketFragment.basket.setVetCertificate(isChecked);
    }
}
