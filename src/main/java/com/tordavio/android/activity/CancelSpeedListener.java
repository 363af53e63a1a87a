/*
 * Cancel button of the speed-dial number chooser; it returns no number to the activity and lets
 * the dialog close.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class CancelSpeedListener implements DialogInterface.OnClickListener {

	final SelectContactItemListener parent;

	CancelSpeedListener(SelectContactItemListener selectContactItemListener) {
		parent = selectContactItemListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
