/*
 * Shows a date picker in an AlertDialog and sends the chosen date back to a target fragment.
 * newInstance stores the initial date and a title resource id in the arguments. onCreateDialog
 * reads them, sets the picker to that day and attaches a DateSetListener to the OK button. On OK,
 * that listener calls returnDate, which puts the date in an Intent extra and calls the target
 * fragment's onActivityResult with the target request code, so a caller must set a target fragment
 * to receive anything.
 */
package com.rennerix.ecommerce.dalimo.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.rennerix.ecommerce.dalimo.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {
    public static DatePickerFragment newInstance(Date date, int title) {
        Bundle args = new Bundle();
        // A null date fails later in onCreateDialog, where Calendar.setTime needs a real Date.
        args.putSerializable("com.rennerix.mall.mall.basket-date", date);
        // title is a string resource id, later passed to AlertDialog.Builder.setTitle(int).
        args.putInt("com.rennerix.mall.mall.basket-title", title);

        DatePickerFragment df = new DatePickerFragment();
        df.setArguments(args);
        return df;
    }

    /**
     * Sends the date to the target fragment, if one is set.
     */
    void returnDate(int result, Date date) {
        if (getTargetFragment() == null) {
            return;
        }

        Intent i = new Intent();
        // This key differs from both argument keys, so the receiving fragment must read the extra
        // under exactly this string.
        i.putExtra("com.rennerix.mall.mall.basket-return-date", date);

        getTargetFragment().onActivityResult(getTargetRequestCode(), result, i);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // noinspection ConstantConditions
        Date date = (Date) getArguments().getSerializable("com.rennerix.mall.mall.basket-date");
        int title = getArguments().getInt("com.rennerix.mall.mall.basket-title");

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, as DatePicker.init expects, so the value passes through
        // unchanged; March, for example, gives 2.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_date, null);

        DatePicker datePicker =
                (DatePicker) v.findViewById(R.id.alert_dialog_date_picker);
        // No change listener is set, because the picked value is read only when OK is pressed.
        datePicker.init(year, month, day, null);

        // Create an AlertDialog.Builder and return an AlertDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        builder.setTitle(title);
        // Only OK is wired, so closing the dialog by back or an outside touch sends nothing to the
        // target.
        builder.setPositiveButton(android.R.string.ok, new DateSetListener(this, datePicker));

        return builder.create();
    }
}
