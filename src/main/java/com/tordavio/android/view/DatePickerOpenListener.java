/*
 * Opens a DatePickerDialog whose start values are the ContactFieldView's defaultYear, birthMonth
 * and birthDay. Unless the button still shows the service_click_add text, the button text is
 * parsed first, and the year, month and day found overwrite those three fields. The
 * DateSetListener passed to the dialog later writes the chosen date back onto the same button.
 */
package com.tordavio.android.view;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;

import com.tordavio.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Listener that opens a date picker dialog for the given button
 *
 */
final class DatePickerOpenListener implements View.OnClickListener {
    final ContactFieldView fieldView;

    final Button button;

    DatePickerOpenListener(final ContactFieldView contactFieldView,
                           final Button button) {
        super();
        this.fieldView = contactFieldView;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        Date date = null;

        // The add prompt means no date has been set yet, so the view's stored fields are used
        // unchanged.
        if (!this.button.getText().equals(
                this.fieldView.context
                        .getString(R.string.service_click_add))) {
            String dateText = this.button.getText().toString();

            if (dateText != null) {
                // Any parse failure below is swallowed, which leaves the fields at their earlier
                // values while the dialog still opens.
                try {
                    // Try to parse milliseconds
                    try {
                        // Text made only of digits is taken as milliseconds since the epoch; any
                        // other text throws here and leaves date null.
                        long millis = Long.parseLong(dateText);
                        date = new Date(millis);
                    } catch (NumberFormatException e) {
                    }

                    // Otherwise parse with the format matching the separator
                    if (date == null) {
                        String pattern = this.fieldView.context
                                .getString(R.string.date_format1);

                        // date_format1 is used when the text contains a hyphen; otherwise
                        // date_format2 is used.
                        if (dateText.indexOf("-") == -1)
                            pattern = this.fieldView.context
                                    .getString(R.string.date_format2);

                        date = (new SimpleDateFormat(pattern)).parse(dateText);
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    this.fieldView.defaultYear = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes for
                    // its month argument.
                    this.fieldView.birthMonth = calendar.get(Calendar.MONTH);
                    this.fieldView.birthDay = calendar.get(Calendar.DAY_OF_MONTH);
                } catch (Exception e) {
                }
            }
        }

        DatePickerDialog dialog = new DatePickerDialog(this.fieldView.context,
                new DateSetListener(this), this.fieldView.defaultYear,
                this.fieldView.birthMonth, this.fieldView.birthDay);
        dialog.show();
    }
}
