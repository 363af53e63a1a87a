/*
 * Begins a short-message backup by pairing a GimpClient for the given host and port with a
 * BackupShortmessageHandler and running the connect on a BackupShortmessageThread, so this call
 * returns at once; results arrive later through onBackupDate or onEmpty.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.GimpClient;

import java.net.InetSocketAddress;
import java.util.Date;
import java.util.List;

public class BackupShortmessageService {
	public void startBackup(final String userId, final String token, List smList,
			final String address, final int port) {
		GimpClient client = new GimpClient();
		InetSocketAddress socketAddress = new InetSocketAddress(address, port);
		client.setAddress(socketAddress);
		BackupShortmessageHandler handler = new BackupShortmessageHandler(this, client, userId,
				token, smList);
		Thread sendThread = new BackupShortmessageThread(this, handler, socketAddress);
		sendThread.start();

	}

	public void onEmpty(){}
	
	public void onBackupDate(Date lastBackupTime){}
}
