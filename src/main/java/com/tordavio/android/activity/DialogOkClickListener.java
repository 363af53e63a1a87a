/*
 * Positive dialog button that calls the activity's openIpSettings when clicked.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class DialogOkClickListener implements DialogInterface.OnClickListener {

	final DialActivity activity;

	DialogOkClickListener(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openIpSettings();
	}

}
