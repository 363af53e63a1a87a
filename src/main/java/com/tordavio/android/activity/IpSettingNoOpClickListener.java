/*
 * Dialog click listener for the IP setting screen that takes no action when any of its buttons is
 * pressed.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class IpSettingNoOpClickListener implements DialogInterface.OnClickListener {
	final IpSettingActivity activity;

	IpSettingNoOpClickListener(IpSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
