/*
 * Reads the year, month and day from the DatePicker when OK is pressed and hands them, as a Date
 * with RESULT_OK, to DatePickerFragment.returnDate.
 */
package com.rennerix.ecommerce.dalimo.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Passes the picked date back to the date picker fragment.
 */
class DateSetListener implements DialogInterface.OnClickListener {
    final DatePickerFragment fragment;
    final DatePicker picker;

    DateSetListener(DatePickerFragment fragment, DatePicker picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int y = picker.getYear();
        int m = picker.getMonth();
        int d = picker.getDayOfMonth();

        Calendar cal = Calendar.getInstance();
        // set(y, m, d) keeps the hour, minute and second from getInstance, so the returned Date is
        // the picked day at the time of clicking, not midnight.
        cal.set(y, m, d);
        fragment.returnDate(Activity.RESULT_OK, cal.getTime());
    }
}
