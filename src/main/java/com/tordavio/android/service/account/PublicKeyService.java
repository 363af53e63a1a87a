/*
 * Sends an SmsRecord for a user by connecting a GetPublicKeyHandler to the given host and port on
 * the calling thread. A failed connect is only logged, and the handler closes the link on its own
 * timer.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.misc.SmsRecord;

import java.net.InetSocketAddress;

public class PublicKeyService {
	public void requestPublicKey(String userId, SmsRecord smsRecord, String address,
			int port) {
		GimpClient client = new GimpClient();
		InetSocketAddress socketAddress = new InetSocketAddress(address, port);
		client.setAddress(socketAddress);
		GetPublicKeyHandler handler = new GetPublicKeyHandler(this, client, userId,
				smsRecord);
		if (!handler.connect()) {
			Log.e("GMIP", "Could not connect to " + socketAddress + ". ");

		}
	}
}
