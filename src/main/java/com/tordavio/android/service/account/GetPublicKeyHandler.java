/*
 * Sends a user's SmsRecord as a phonebook statistic over one GimpClient connection. Connecting
 * requests a key, and the key exchange sends the record. A KeySendTimerTask then closes the
 * connection two seconds later.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.misc.SmsRecord;
import com.tordavio.android.gmip.handler.PhonebookStatisticHandler;

import java.util.Timer;

final class GetPublicKeyHandler extends PhonebookStatisticHandler {
	final PublicKeyService publicKeyService;
	final String userId;
	final SmsRecord key;

	GetPublicKeyHandler(PublicKeyService publicKeyService, GimpClient client, String userId,
			SmsRecord key) {
		super(client);
		this.publicKeyService = publicKeyService;
		this.userId = userId;
		this.key = key;
	}

	@Override
	public void onConnected() {
		super.onConnected();
		Log.e("getPublicKey", "getPublicKey");
		this.requestKey();
	}

	@Override
	public void onKeyExchanged(Credentials cred) {
		super.onKeyExchanged(cred);
		Log.e("sendKey", "sendKey=" + cred);
		this.exchangeKeys();
		this.sendPhonebookStatistic(userId, key);
		// no reply is awaited; the connection is closed after a delay
		Timer timer = new Timer();
		KeySendTimerTask keyTimerTask = new KeySendTimerTask(publicKeyService, this);
		// 2 * 1000l is 2000 ms. The Timer's own thread runs the task, and this handler is passed
		// in so the task can disconnect it.
		timer.schedule(keyTimerTask, 2 * 1000l);

	}

}
