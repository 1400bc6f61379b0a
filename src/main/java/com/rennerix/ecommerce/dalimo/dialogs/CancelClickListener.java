/*
 * Handles the neutral button of MessageDialogFragment by sending RESULT_CANCEL to the owner's
 * listener, and does nothing when no listener is set.
 */
package com.rennerix.ecommerce.dalimo.dialogs;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MessageDialogFragment owner;

    CancelClickListener(MessageDialogFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The listener is read at click time, so one set after the dialog is built is still used.
        if (owner.listener != null) {
            owner.listener.onResult(MessageDialogFragment.RESULT_CANCEL);
        }
    }
}
