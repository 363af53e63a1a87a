/*
 * Records the tapped option index as the activity's pending syncMode, which
 * SyncBackupApplyListener copies into the setting on confirm.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class SyncBackupChoiceListener implements
		DialogInterface.OnClickListener {

	final SettingSyncBackupActivity activity;

	SyncBackupChoiceListener(
			SettingSyncBackupActivity settingSyncBackupActivity) {
		activity = settingSyncBackupActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.syncMode = which;
	}
}
