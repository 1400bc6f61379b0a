/*
 * Handles the no button of MessageDialogFragment by sending RESULT_NEGATIVE to the owner's
 * listener, doing nothing when none is set.
 */
package com.rennerix.ecommerce.dalimo.dialogs;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final MessageDialogFragment owner;

    NegativeClickListener(MessageDialogFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (owner.listener != null) {
            owner.listener.onResult(MessageDialogFragment.RESULT_NEGATIVE);
        }
    }
}
