/*
 * Handles the Cancel button of the add-to-basket confirmation built in PatternItemClickListener;
 * it only dismisses the dialog, so nothing is added to the basket.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.patterns;

import android.content.DialogInterface;

/**
 * Обработчик закрытия диалога при добавлении элементов шаблона в корзину
 */
class CancelAddListener implements DialogInterface.OnClickListener{
    final PatternItemClickListener listener;

    CancelAddListener(PatternItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i){
        dialogInterface.dismiss();
    }
}
