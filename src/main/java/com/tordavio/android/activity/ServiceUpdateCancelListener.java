/*
 * Cancel listener for the optional-update dialog; pressing it takes no action, so no download is
 * started.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ServiceUpdateCancelListener implements DialogInterface.OnClickListener {

	final ServiceMessageHandler handler;
	
	ServiceUpdateCancelListener(ServiceMessageHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
