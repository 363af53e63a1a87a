/*
 * Button handler whose onClick does nothing, so pressing it changes and saves no software setting.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class SoftwareDismissListener implements
		DialogInterface.OnClickListener {

	final SettingSoftWareActivity activity;

	SoftwareDismissListener(SettingSoftWareActivity settingSoftWareActivity) {
		activity = settingSoftWareActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
