/*
 * Button handler whose onClick does nothing, so the pending syncMode is not copied into the
 * setting.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class SyncBackupDismissListener implements
		DialogInterface.OnClickListener {

	final SettingSyncBackupActivity activity;

	SyncBackupDismissListener(
			SettingSyncBackupActivity settingSyncBackupActivity) {
		activity = settingSyncBackupActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
