package com.tordavio.android.api;

import android.content.Context;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.service.account.RemoteRequestManager;

final class SendCallback extends RemoteRequestManager {

	final ConnectThread manager;

	SendCallback(ConnectThread manager, Context context) {
		super(context);
		this.manager = manager;
	}

	@Override
	public void onRequestSucceeded(Packet result) {
		// Base handling runs first; the result then goes to the owner of the connect thread.
		super.onRequestSucceeded(result);
		// Notify owner
		this.manager.owner.onDataLoaded(result);
	}

}
