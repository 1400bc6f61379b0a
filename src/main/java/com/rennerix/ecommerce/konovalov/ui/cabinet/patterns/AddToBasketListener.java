/*
 * Handles the Yes button of the dialog shown by PatternItemClickListener. It copies every item of
 * the chosen pattern into the current basket, dismisses the dialog, shows a toast and navigates to
 * the basket screen. It reaches PatternsFragment through the click listener it was created with,
 * so that fragment must still be attached to its activity when the button is pressed.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.patterns;

import androidx.navigation.Navigation;

import android.content.DialogInterface;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.model.primitives.Pattern;
import com.rennerix.ecommerce.konovalov.model.primitives.BasketItem;

/**
 * Обработчик добавления элементов шаблона в корзину
 */
class AddToBasketListener implements DialogInterface.OnClickListener{
    final PatternItemClickListener adapterListener;
    final Pattern pattern;

    AddToBasketListener(PatternItemClickListener listener, Pattern pattern){
        this.adapterListener = listener;
        this.pattern = pattern;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i){
        adapterListener.fragment.showLoading(true);

        // A pattern with null or empty items adds nothing, but the toast is still shown and the
        // basket screen still opens.
        if (pattern.getItems() != null && pattern.getItems().size() > 0){
            for (int j=0; j<pattern.getItems().size(); j++){
                BasketItem item = pattern.getItems().get(j);
                BasketManager.getCurrentBasket().addItem(item);
            }
        }

        dialogInterface.dismiss();

        adapterListener.fragment.showLoading(false);
        AppUtils.showToastMessage(adapterListener.fragment.getString(R.string.added_to_basket));

        Navigation.findNavController(adapterListener.fragment.getActivity(), R.id.nav_host_fragment).navigate(R.id.basketFragment);
    }
}
