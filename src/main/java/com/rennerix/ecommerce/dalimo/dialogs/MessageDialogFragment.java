/*
 * Shows a yes/no/cancel dialog with a caption and message, and reports the pressed button to a
 * ResultListener as one of three byte codes. newInstance puts caption and text in the arguments,
 * and onCreate copies them to fields before onCreateDialog builds the AlertDialog. Each button
 * gets its own listener class that holds this fragment and reads its listener field at click time.
 */
package com.rennerix.ecommerce.dalimo.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.rennerix.ecommerce.dalimo.R;

public class MessageDialogFragment extends DialogFragment {
    /**
     * Codes 1, 2 and 3 go to the yes, no and neutral cancel buttons respectively.
     */
    public static final byte RESULT_POSITIVE = 1;
    public static final byte RESULT_NEGATIVE = 2;
    public static final byte RESULT_CANCEL = 3;

    /**
     * Receives the button the user pressed.
     */
    public interface ResultListener {
        void onResult(byte result);
    }

    private String caption;
    private String text;
    /**
     * Package-private so the button listener classes can read it; it is not kept in the arguments,
     * so a fragment recreated by the system has it null until setResultListener is called again.
     */
    ResultListener listener;

    public static MessageDialogFragment newInstance(String caption, String message) {

        Bundle args = new Bundle();
        args.putString("MyDialogFragment.caption", caption);
        args.putString("MyDialogFragment.text", message);

        MessageDialogFragment myDialogFragment = new MessageDialogFragment();
        myDialogFragment.setArguments(args);

        return myDialogFragment;
    }

    public void setResultListener(MessageDialogFragment.ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments returns null for an instance not built through newInstance, and these reads
        // would then throw.
        caption = getArguments().getString("MyDialogFragment.caption");
        text = getArguments().getString("MyDialogFragment.text");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(caption)
                .setPositiveButton(R.string.yes, new PositiveClickListener(this))
                .setNegativeButton(R.string.no, new NegativeClickListener(this))
                .setNeutralButton(R.string.cancel, new CancelClickListener(this))
                .setMessage(text)
                .create();
    }
}
