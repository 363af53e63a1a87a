/*
 * Runs a password change off the caller's thread. It opens a GenericHandler to
 * GmipConfig.loginServer, stores it as the shared GmipConfig.connection, and lets the password
 * handler connect only when relogin returns 0. Any other result ends the thread with no callback.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.handler.GenericHandler;
import com.tordavio.android.gmip.handler.PasswdHandler;

import java.net.SocketAddress;

final class SetPasswordThread extends Thread {
	final PasswordService service;
	final PasswdHandler handler;
	final SocketAddress address;

	SetPasswordThread(PasswordService service, PasswdHandler handler, SocketAddress address) {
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
