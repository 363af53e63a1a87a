/*
 * Starts a login. connect builds a client for the given host and port and hands it to a
 * LoginConnection, which runs key exchange, connect and login. That handler then calls back here
 * through onConnectResult or notifyError, and onSessionReady is reached once registration
 * succeeds. notifyError and onSessionReady have empty bodies here and do nothing unless
 * overridden.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Article;
import com.tordavio.android.gmip.data.EndpointRecord;
import com.tordavio.android.gmip.data.pcp.userConnectRep;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.gmip.handler.LoginHandler;
import com.tordavio.android.gmip.support.DigestUtil;

import java.net.InetSocketAddress;

/**
 * Responsible for bootstrapping the GMIP conversation.
 *
 */
public class ConnectionManager {

	/**
	 * Replaced by each call to connect; any earlier handler is no longer referenced here.
	 */
	public LoginHandler connection;

	Article mbsServer;
	Article imsServer;
	/**
	 * Start of the latest connect, in milliseconds; LoginConnection logs elapsed login times
	 * against it.
	 */
	long connectTime=0;
	public ConnectionManager() {
	}

	public LoginHandler getConnection() {
		return this.connection;
	}
	/**
	 * Appends the connect reply's status in braces when it is non-empty, then digests the result.
	 * For example, password "abc" with status "x" digests "abc{x}", and with a null or empty
	 * status it digests just "abc".
	 */
	public String hashPassword(userConnectRep data, String password) {

		StringBuffer epass = new StringBuffer(password);

		if ((data.getStatus() != null) && (data.getStatus().length() != 0)) {
			epass.append("{").append(data.getStatus()).append("}");
		}

		return DigestUtil.digest(epass.toString());
	}

	public void notifyError(int errCode) {
	}

	public void connect(UserInfo account, String host, int port) {

		GimpClient connection = new GimpClient();

		InetSocketAddress address = new InetSocketAddress(host, port);

		connection.setAddress(address);

		this.connection = new LoginConnection(this, connection, account);

		connectTime= System.currentTimeMillis();
		Log.i("GMIP", "" + this.connectTime);

		// A failed connect is only logged here; a failed connection reaches onConnectResult.
		boolean ok = this.connection.connect();

		if( !ok ){

			Log.e("GMIP", "Could not connect to " + address + ". ");
		}
	}

	public void onSessionReady(String salt, String password, String status,
			UserInfo account, GimpClient mbsClient, EndpointRecord mbsServer,
			EndpointRecord imsServer) {
	}

	/**
	 * Only a false result is acted on, as ConnectError; success moves on through the key-exchange
	 * callbacks instead.
	 */
	public void onConnectResult(boolean result) {

		if (!result)
			notifyError(ConnectionErrorType.ConnectError.ordinal());
	}

}
