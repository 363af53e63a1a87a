package com.tordavio.android.activity;

import android.content.DialogInterface;

final class SpeedDialDismissListener implements
		DialogInterface.OnClickListener {

	final SpeedDialActivity activity;

	SpeedDialDismissListener(SpeedDialActivity speedDialActivity) {
		activity = speedDialActivity;
	}

	/**
	 * Makes no change to the speed dial slots.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
