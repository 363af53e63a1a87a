/*
 * Opens a date picker from a date button. When the button already shows a date, it is parsed and
 * its year, month and day are stored on activity fields, which also serve as the picker's starting
 * values. DateSetListener writes the chosen date back onto the button.
 */
package com.tordavio.android.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;

import com.tordavio.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class DateButtonClickListener implements View.OnClickListener {
	
	final CardEditActivity activity;
	
	final Button button;
	
	DateButtonClickListener(final CardEditActivity activity, final Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		// The placeholder "add" label means no date has been set yet, so the values already stored
		// on the activity are reused.
		if (!this.button.getText().equals(this.activity.context.getString(R.string.service_click_add))) {
			String date = this.button.getText().toString();
			//date format
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date sdfdate = null;
			try {
				sdfdate = sdf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar c = Calendar.getInstance();
			c.setTime(sdfdate);
			this.activity.defaultBirthYear = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, as DatePickerDialog expects, so a button showing month
			// 03 stores 2 here.
			this.activity.pendingCount = c.get(Calendar.MONTH);
			this.activity.defaultOrder = c.get(Calendar.DAY_OF_MONTH);
		}
		new DatePickerDialog(this.activity.context,
				new DateSetListener(this), this.activity.defaultBirthYear, this.activity.pendingCount, this.activity.defaultOrder).show();
	}
}
