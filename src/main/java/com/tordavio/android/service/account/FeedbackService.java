/*
 * Sends user feedback in the background. It builds a GimpClient and a UserFeedbackHandler for the
 * given host and port, and a FeedbackThread performs the relogin and the connect. onFeedbackDone
 * or onEmpty receive the result.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.GimpClient;

import java.net.InetSocketAddress;

public class FeedbackService {
	public void sendFeedback(final String userId, final String token, final String content,
			final String address, final int port) {
		GimpClient client = new GimpClient();
		InetSocketAddress socketAddress = new InetSocketAddress(address, port);
		client.setAddress(socketAddress);
		UserFeedbackHandler handler = new UserFeedbackHandler(this, client, userId,
				token, content);
		Thread sendThread = new FeedbackThread(this, handler, socketAddress);
		sendThread.start();
	}

	public void onFeedbackDone() {
	}

	public void onEmpty() {
	}
}
