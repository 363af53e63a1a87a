/*
 * Timer task that closes the given client connection when it fires; GetPublicKeyHandler schedules
 * it two seconds after it sends its record.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.BaseClient;

import java.util.TimerTask;

class KeySendTimerTask extends TimerTask {
	final PublicKeyService publicKeyService;
	BaseClient handler;

	public KeySendTimerTask(PublicKeyService publicKeyService, BaseClient handler) {
		super();
		this.publicKeyService = publicKeyService;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.disconnect();
	}
}
