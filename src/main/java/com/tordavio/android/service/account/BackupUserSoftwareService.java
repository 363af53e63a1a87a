/*
 * Starts a software-list backup by connecting a BackupUserSoftwareHandler to the given host and
 * port on the calling thread, with no relogin step first. Results come back through onBackupDate
 * or onEmpty, which do nothing unless overridden.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GimpClient;

import java.net.InetSocketAddress;
import java.util.Date;
import java.util.List;

public class BackupUserSoftwareService {

	public void startBackup(final String userId, final String token, List softwares,
			final String address, final int port) {
		GimpClient client = new GimpClient();
		InetSocketAddress socketAddress = new InetSocketAddress(address, port);
		client.setAddress(socketAddress);
		BackupUserSoftwareHandler handler = new BackupUserSoftwareHandler(this, client, userId, token, softwares);
		if (!handler.connect()) {
			Log.e("GMIP", "Could not connect to " + socketAddress + ". ");

		}
	}
	
	public void onEmpty(){}
	
	public void onBackupDate(Date lastBackupTime){}
}
