/*
 * Confirm button that hands the given settings object to the main tab activity's app state through
 * saveSettings when clicked.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.contact.model.SoftwareSettings;

final class ContactDeleteConfirmListener implements DialogInterface.OnClickListener {

	final DialActivity activity;

	final SoftwareSettings item;

	ContactDeleteConfirmListener(DialActivity dialActivity, SoftwareSettings mobilePreferences) {
		activity = dialActivity;
		item = mobilePreferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainTabActivity.getInstance().getAppState().saveSettings(item);
	}

}
