/*
 * Starts registration by connecting a RegistNewUserHandler to the given host and port on the
 * calling thread. On success the handler calls setSession, which writes the account into the
 * shared GmipConfig state; errors go to onRegistError.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.ProfileRecord;
import com.tordavio.android.gmip.data.ump.UserInfo;

import java.net.InetSocketAddress;

public class RegistService {
	public void regist(UserInfo user, ProfileRecord info, String address,
			int port) {
		GimpClient client = new GimpClient();
		InetSocketAddress socketAddress = new InetSocketAddress(address, port);
		client.setAddress(socketAddress);
		RegistNewUserHandler handler = new RegistNewUserHandler(this, client, user, info);
		if (!handler.connect()) {
			Log.e("GMIP", "Could not connect to " + socketAddress + ". ");

		}
	}

	public void setSession(String session) {
		GmipConfig.sessionToken = session;
		// The login time is stored in whole seconds by integer division; for example, 1,500,500 ms
		// becomes 1500.
		GmipConfig.lastLoginTime = System.currentTimeMillis()/1000;
	}

	public void onRegistError(int result) {

	}
}
