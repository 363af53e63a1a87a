/*
 * Receives the date chosen for a personal field and hands it to removePersonalEntry as
 * year-month-day text joined by hyphens, with the field's index.
 */
package com.tordavio.android.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class CardEditDateSetListener implements DatePickerDialog.OnDateSetListener {

    final int index;
    final CardEditFieldClickListener listener;

    CardEditDateSetListener(CardEditFieldClickListener cardEditFieldClickListener, int i) {
        listener = cardEditFieldClickListener;
        index = i;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        // month is zero-based in the picker
        String birthday = String.valueOf(year)
        + "-"
        + listener.activity.formatTwoDigits(monthOfYear + 1) + "-"
        + listener.activity.formatTwoDigits(dayOfMonth);
        // For picker month 0, formatTwoDigits is given 1. The index is the one
        // CardEditFieldClickListener was given for the tapped type.
        listener.activity.removePersonalEntry(index, birthday);
    }

}
