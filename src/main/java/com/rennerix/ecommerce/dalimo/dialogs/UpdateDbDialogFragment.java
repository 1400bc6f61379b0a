/*
 * Builds a dialog showing the stored time of the last database update and a load button. The text
 * is read from PreferenceStore under a fixed key, with the long_update_db string passed as the
 * fallback argument. The button's UpdateClickListener forwards the click to the host activity and
 * closes the dialog.
 */
package com.rennerix.ecommerce.dalimo.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.dalimo.config.PreferenceStore;

public class UpdateDbDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_update_db, null);

        TextView last = (TextView) v.findViewById(R.id.dialog_update_db_date);
        String date =
                PreferenceStore.getString(getActivity(), "com.rennerix.goodsok - last succes update DB",
                        getString(R.string.long_update_db));

        last.setText(date);

        // The click reaches the host only if the activity implements ActionListener; otherwise it
        // just closes the dialog.
        v.findViewById(R.id.dialog_update_db_load).setOnClickListener(new UpdateClickListener(this));

        // No builder buttons are added, so the layout's own load button is the only action.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);

        return builder.create();
    }
}
