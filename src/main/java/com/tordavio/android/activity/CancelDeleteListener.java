/*
 * Negative button of the call-log delete confirmation; it does nothing, so the entry stays and the
 * dialog simply closes.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {

	final CallLogItemListener parent;

	CancelDeleteListener(CallLogItemListener callLogItemListener) {
		parent = callLogItemListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
