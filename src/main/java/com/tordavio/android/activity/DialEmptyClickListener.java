/*
 * Dialog button listener with no action; the click only lets the dialog close as its buttons
 * normally do.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class DialEmptyClickListener implements DialogInterface.OnClickListener {

	final DialActivity activity;

	DialEmptyClickListener(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
