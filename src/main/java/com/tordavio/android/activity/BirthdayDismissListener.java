/*
 * Dismiss button handler that does nothing, so a pending reminder choice is neither saved nor
 * rescheduled.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class BirthdayDismissListener implements
		DialogInterface.OnClickListener {

	final SettingBirthday birthday;

	BirthdayDismissListener(SettingBirthday settingBirthday) {
		birthday = settingBirthday;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
