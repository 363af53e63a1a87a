/*
 * Confirms deleting a call-log row. It removes the matching call-log records, then drops the row
 * at the stored position and refreshes the adapter.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.provider.CallLog;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final CallLogItemListener parent;

	ConfirmDeleteListener(CallLogItemListener callLogItemListener) {
		parent = callLogItemListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The selection matches by number, so all calls with that number go, not only the pressed
		// entry.
		parent.activity.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number = ?", new String[]{parent.entry.getNumber()});
		parent.activity.callLogs.remove(parent.position);
		parent.activity.contactAdapter.notifyDataSetChanged();
	}

}
