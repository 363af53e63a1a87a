/*
 * Receives the date picked in the DatePickerDialog and writes it as text onto the button held by
 * the DatePickerOpenListener.
 */
package com.tordavio.android.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.tordavio.android.R;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerOpenListener openListener;

    DateSetListener(
            final DatePickerOpenListener datePickerOpenListener) {
        super();
        this.openListener = datePickerOpenListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. For example, year Y, month 0, day 5 gives Y,
        // date_util_year, 1, date_util_month, 5, date_util_day joined together.
        String buttonText = year + this.openListener.fieldView.context.getString(R.string.date_util_year)
                + (monthOfYear + 1) + this.openListener.fieldView.context.getString(R.string.date_util_month)
                + dayOfMonth + this.openListener.fieldView.context.getString(R.string.date_util_day);
        this.openListener.button.setText(buttonText);
    }
}
