/*
 * Saves the sync mode when the dialog is confirmed. It copies the pending syncMode, chosen through
 * SyncBackupChoiceListener, into the setting and passes it to the app state's updateSyncSetting.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.contact.model.SyncSettings;

final class SyncBackupApplyListener implements
		DialogInterface.OnClickListener {

	final SettingSyncBackupActivity activity;
	final SyncSettings item;

	SyncBackupApplyListener(
			SettingSyncBackupActivity settingSyncBackupActivity,
			SyncSettings syncSettings) {
		activity = settingSyncBackupActivity;
		item = syncSettings;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		item.setSyncMode(activity.syncMode);
		MainTabActivity.getInstance().getAppState().updateSyncSetting(item);
	}
}
