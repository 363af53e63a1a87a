package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.mcp.userRegistRep;
import com.tordavio.android.gmip.handler.LoginHandler;

/**
 * Handles the second connection.
 *
 */
final class RegisterConnection extends LoginHandler {

	final LoginConnection loginConnection;
	final String password;
	final LoginHandler loginRequest;

	RegisterConnection(LoginConnection conn, GimpClient server, String authHash, LoginHandler req) {
		super(server);

		this.loginConnection = conn;
		// Holds the auth hash from the login reply, not the user's password.
		this.password = authHash;
		this.loginRequest = req;
	}

	@Override
	public void onConnected() {
		super.onConnected();

		this.exchangeKeys();

		// Registration starts right after key exchange, using the salt and auth hash from the
		// first connection.
		this.requestRegist(this.loginConnection.salt, this.password, 5);
	}

	@Override
	public void onRegistRep(userRegistRep result) {

		// The first connection is closed on any registration reply, success or not, and this
		// connection becomes the shared one.
		this.loginRequest.disconnect();

		GmipConfig.connection = this;

		Log.e("userRegist_resultNo", result.getPayload().getCode() + "");

		if (result.getPayload().getCode() == 0) {

			// Under GmipConfig's lock, which BaseClient takes before it hands a session out: no
			// request gets the new session before the login callback, which may close it, is done.
			synchronized (GmipConfig.class) {
				this.loginConnection.manager.onSessionReady(this.loginConnection.salt, this.password, this.loginConnection.token,
						this.loginConnection.account, this.getServer(), this.loginConnection.manager.mbsServer.getDetail(),
						this.loginConnection.manager.imsServer.getDetail());
			}

		} else {
			this.loginConnection.manager.notifyError(ConnectionErrorType.RegistError.ordinal());
		}
	}

	@Override
	public void onKicked() {
		// Being kicked only logs here; the connection is not changed.
		Log.i("GMIP", "isAlive!");
	}
}
