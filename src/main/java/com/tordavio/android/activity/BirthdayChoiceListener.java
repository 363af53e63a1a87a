/*
 * Stores the tapped choice index in SettingBirthday.remindType as a pending value, which
 * BirthdayConfirmListener later saves.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class BirthdayChoiceListener implements
		DialogInterface.OnClickListener {

	final SettingBirthday birthday;

	BirthdayChoiceListener(SettingBirthday settingBirthday) {
		birthday = settingBirthday;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		birthday.remindType = which;
	}

}
