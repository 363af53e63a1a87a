/*
 * Dialog button listener that does nothing on click, leaving only the dialog's usual dismissal.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class DialIgnoreClickListener implements DialogInterface.OnClickListener{

	final DialActivity activity;

	DialIgnoreClickListener(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
