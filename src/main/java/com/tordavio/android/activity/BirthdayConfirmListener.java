/*
 * Commits the pending reminder choice: it writes remindType into the settings as a decimal string,
 * saves them through the app state, then reschedules the reminder.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class BirthdayConfirmListener implements
		DialogInterface.OnClickListener {

	final SettingBirthday birthday;

	BirthdayConfirmListener(SettingBirthday settingBirthday) {
		birthday = settingBirthday;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Appending "" turns index 2 into "2".
		birthday.settings.setRemindType(birthday.remindType
				+ "");
		MainTabActivity.getInstance().getAppState().updateBirthdaySetting(birthday.settings);
		birthday.scheduleReminder();
	}
}
