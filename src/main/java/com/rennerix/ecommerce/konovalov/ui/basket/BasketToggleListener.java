package com.rennerix.ecommerce.konovalov.ui.basket;

import android.widget.CompoundButton;

class BasketToggleListener implements CompoundButton.OnCheckedChangeListener {
    
    final BasketFragment basketFragment;
    
    BasketToggleListener(BasketFragment fragment) {
        basketFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the basket flag changes here. Unlike the checked listener, there is no date reset
        // and no warning refresh.
        basketFragment.basket.setVetCertificate(isChecked);
    }
}
