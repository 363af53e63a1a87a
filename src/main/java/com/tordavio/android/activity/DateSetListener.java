/*
 * Writes the date picked in the dialog back onto the owning listener's button as year-month-day
 * text.
 */
package com.tordavio.android.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final DateButtonClickListener owner;

    DateSetListener(final DateButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month arrives zero-based, hence the +1. Month and day each pass through
        // formatTwoDigits before being joined with dashes after the year.
        this.owner.button.setText(new StringBuilder(String.valueOf(year))
                .append("-")
                .append(this.owner.activity.formatTwoDigits(month + 1))
                .append("-").append(this.owner.activity.formatTwoDigits(day)).toString());
    }
}
