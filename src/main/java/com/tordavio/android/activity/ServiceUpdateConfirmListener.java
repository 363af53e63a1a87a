/*
 * Confirm listener for the optional-update dialog that keeps the address and size from code 288
 * and passes them to the screen's startUpdate when pressed.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ServiceUpdateConfirmListener implements DialogInterface.OnClickListener {

	final ServiceMessageHandler handler;
	final String url;
	final int size;
	
	ServiceUpdateConfirmListener(ServiceMessageHandler handler, String url, int size) {
		this.handler = handler;
		this.url = url;
		this.size = size;
	}

	public void onClick(DialogInterface dialog, int which) {
		handler.activity.startUpdate(url, size);
	}
}
