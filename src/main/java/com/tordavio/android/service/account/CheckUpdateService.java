/*
 * Launches an update check by connecting a CheckUpdateHandler to the given host and port. Results
 * return through onUpdateInfo or onError, which are empty unless overridden.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.contact.model.SoftwareRecord;
import com.tordavio.android.gmip.GimpClient;

import java.net.InetSocketAddress;

public class CheckUpdateService {
	/**
	 * CheckUpdateHandler indexes this array by reply code: 0 selects index 0, 10007 selects index
	 * 1 and 10008 selects index 2.
	 */
	String[] mandatory = new String[] { "NEGLECTING", "OPTIONAL", "MANDATORY" };

	public void checkUpdate(String appVersion, String address, int port) {
		GimpClient client = new GimpClient();
		InetSocketAddress socketAddress = new InetSocketAddress(address, port);
		client.setAddress(socketAddress);
		CheckUpdateHandler handler = new CheckUpdateHandler(this, client, appVersion);
		if (!handler.connect()) {
			Log.e("GMIP", "Could not connect to " + socketAddress + ". ");

		}
	}

	public void onError(int result) {

	}

	public void onUpdateInfo(SoftwareRecord software) {

	}
}
