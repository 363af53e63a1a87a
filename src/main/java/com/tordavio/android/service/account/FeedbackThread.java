/*
 * Runs the feedback connection on its own thread after it opens a GenericHandler to
 * GmipConfig.loginServer and stores it as the shared GmipConfig.connection. The feedback handler
 * connects only if relogin returns 0; otherwise the thread ends with no callback and no log.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.handler.FeedbackHandler;
import com.tordavio.android.gmip.handler.GenericHandler;

import java.net.SocketAddress;

final class FeedbackThread extends Thread {
	final FeedbackService service;
	final FeedbackHandler handler;
	final SocketAddress address;

	FeedbackThread(FeedbackService service, FeedbackHandler handler, SocketAddress address) {
		this.service = service;
		this.handler = handler;
		this.address = address;
	}

	@Override
	public void run() {
		GenericHandler connection = new GenericHandler(GmipConfig.loginServer);
		GmipConfig.connection = connection;
		if (connection.awaitReloginResult() == 0) {
			if (!handler.connect()) {
				Log.e("GMIP", "Could not connect to " + address + ". ");
			}
		}
	}
}
