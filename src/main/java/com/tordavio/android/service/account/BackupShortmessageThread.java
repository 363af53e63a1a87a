/*
 * Runs a backup connection off the caller's thread. It first opens a GenericHandler to
 * GmipConfig.loginServer, publishes it as the shared GmipConfig.connection and waits for relogin.
 * Only a result of 0 lets the backup handler connect; any other result ends the thread with no
 * callback.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.handler.GenericHandler;
import com.tordavio.android.gmip.handler.ShortMessageBackupHandler;

import java.net.SocketAddress;

final class BackupShortmessageThread extends Thread {
	final BackupShortmessageService service;
	final ShortMessageBackupHandler handler;
	final SocketAddress address;

	BackupShortmessageThread(BackupShortmessageService service,
			ShortMessageBackupHandler handler, SocketAddress address) {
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
