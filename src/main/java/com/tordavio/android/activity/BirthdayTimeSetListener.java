/*
 * Turns the time picked in a time dialog into the reminder time text, stores it in the settings,
 * reschedules the reminder, then saves the settings through the app state.
 */
package com.tordavio.android.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class BirthdayTimeSetListener implements
		TimePickerDialog.OnTimeSetListener {

	final SettingBirthday birthday;

	BirthdayTimeSetListener(SettingBirthday settingBirthday) {
		birthday = settingBirthday;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		birthday.remindHour = hourOfDay;
		birthday.remindMinute = minute;
		String strHour = null;
		// Hour 0 becomes "00", but other hours are not padded, so 9 gives "9" and 14 gives "14".
		if (birthday.remindHour == 0) {
			strHour = "00";
		} else {
			strHour = birthday.remindHour + "";
		}
		String strMin = null;
		if (birthday.remindMinute == 0) {
			strMin = ":00";
			strMin = strHour + strMin;
		} else
			strMin = strHour + ":" + (birthday.remindMinute < 10 ? "0" : "") + birthday.remindMinute;
		birthday.settings.setRemindTime(strMin);
		birthday.scheduleReminder();
		MainTabActivity.getInstance().getAppState().updateBirthdaySetting(birthday.settings);
	}
}
