package com.tordavio.android.api;

import android.content.Context;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.service.account.RemoteRequestManager;

final class StoreCallback extends RemoteRequestManager {

	final SendThread parentThread;

	StoreCallback(SendThread parentThread, Context context) {
		super(context);
		this.parentThread = parentThread;
	}

	@Override
	public void onRequestError(Packet result) {
		// Base error handling runs first; the error packet is then passed to the request's onSync.
		super.onRequestError(result);
		// Notify contact request
		this.parentThread.host.onSync(result);
	}

}
