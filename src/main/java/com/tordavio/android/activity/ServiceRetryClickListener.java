/*
 * Dialog click listener whose press, on any button index, calls the service screen's logout.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ServiceRetryClickListener implements DialogInterface.OnClickListener {
	final ServiceActivity activity;
	
	ServiceRetryClickListener(ServiceActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.logout();
	}
}
