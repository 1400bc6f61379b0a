/*
 * Handles the yes button of MessageDialogFragment by sending RESULT_POSITIVE to the owner's
 * listener, doing nothing when none is set.
 */
package com.rennerix.ecommerce.dalimo.dialogs;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final MessageDialogFragment owner;

    PositiveClickListener(MessageDialogFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (owner.listener != null) {
            owner.listener.onResult(MessageDialogFragment.RESULT_POSITIVE);
        }
    }
}
