/*
 * Handles the load button of UpdateDbDialogFragment: if the host activity implements
 * ActionListener, its onAction is called, and then the dialog is dismissed.
 */
package com.rennerix.ecommerce.dalimo.dialogs;

import android.view.View;

import com.rennerix.ecommerce.dalimo.listeners.ActionListener;

class UpdateClickListener implements View.OnClickListener {
    final UpdateDbDialogFragment owner;

    UpdateClickListener(UpdateDbDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getActivity() != null) {
            if (owner.getActivity() instanceof ActionListener) {
                ((ActionListener) owner.getActivity()).onAction();
            }
        }
        // Dismissal runs after the check, whether or not an activity implementing ActionListener
        // was found.
        owner.dismiss();
    }
}
