/*
 * Confirm button that wipes the device call log: the delete on the call-log URI has no selection,
 * so every row is removed, not only those shown.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.provider.CallLog;

final class ClearCallLogListener implements DialogInterface.OnClickListener {

	final DialActivity activity;

	ClearCallLogListener(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
	}

}
