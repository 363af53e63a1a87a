/*
 * Dialog click listener for the service screen that takes no action when any button is pressed.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ServiceNoOpClickListener implements DialogInterface.OnClickListener {
	final ServiceActivity activity;

	ServiceNoOpClickListener(ServiceActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
