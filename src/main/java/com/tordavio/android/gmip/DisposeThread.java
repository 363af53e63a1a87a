/*
 * Closes the server's session, if any, immediately and disposes its connector on a separate
 * thread, so disconnect does not block on it.
 */
package com.tordavio.android.gmip;

import android.util.Log;

final class DisposeThread extends Thread {
	final BaseClient client;

	DisposeThread(BaseClient client) {
		this.client = client;
	}

	public void run() {
		Log.e("dispose_bundle", client.server.toString());
		if (client.server.getSession() != null) {
			client.server.getSession().close(true);
		}
		client.server.getConnector().dispose();
		Log.e("dispose_finish", "dispose_finish");
	}
}
