/*
 * Handles the Cancel button of the delete confirmation from PatternsFragment.onPatternRemove; it
 * only dismisses the dialog, so the pattern is kept everywhere.
 */
package com.rennerix.ecommerce.konovalov.ui.cabinet.patterns;

import android.content.DialogInterface;

/**
 * Обработчик закрытия диалога удаления шаблона
 */
class CancelDeleteListener implements DialogInterface.OnClickListener{
    final PatternsFragment fragment;

    CancelDeleteListener(PatternsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i){
        dialogInterface.dismiss();
    }
}
