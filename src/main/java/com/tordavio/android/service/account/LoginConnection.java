/*
 * Runs the first login stage. After connecting it asks for a key, exchanges keys and sends a
 * connect request with the user name. The connect reply supplies salt and token and triggers the
 * login request. The login reply lists servers and an auth hash, and a RegisterConnection then
 * opens to the ims server to finish the session. A failure at any stage goes to
 * ConnectionManager.notifyError as a ConnectionErrorType ordinal.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Article;
import com.tordavio.android.gmip.data.pcp.userConnectRep;
import com.tordavio.android.gmip.data.pcp.userLoginRep;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.gmip.handler.LoginHandler;

import java.net.InetSocketAddress;

/**
 * Handles the first connection.
 *
 */
final class LoginConnection extends LoginHandler {

	final ConnectionManager manager;
	final UserInfo account;
	/**
	 * Filled by a successful connect reply; RegisterConnection reads both when it registers and
	 * reports the session.
	 */
	String salt;
	String token;

	LoginConnection(ConnectionManager manager, GimpClient conn, UserInfo account) {
		super(conn);
		this.manager = manager;
		this.account = account;
	}

	@Override
	public void onConnected() {
		super.onConnected();

		this.requestKey();
	}

	@Override
	public void setConnected(boolean flag) {
		// Called by the connect listener only when the connect attempt failed.
		manager.onConnectResult(flag);
	}

	@Override
	public void onConnectRep(userConnectRep result) {

		Log.e("onSalt_resultNo", result.getResult().getCode() + "");

		if (result.getResult().getCode() == 0) {

			this.salt = result.getUser();
			this.token = result.getStatus();

			// The reply's user value is stored both as salt and as the account's organization.
			this.account.setOrganization(result.getUser());

			String password = this.account.getPassword();

			// A 32-character password is sent as it is. Any other length is hashed with the
			// reply's status and written back to the account, replacing the plain text; "secret"
			// is hashed, for example.
			if (password.length() != 32) {

				password = manager.hashPassword(result, password);

				this.account.setPassword(password);
			}

			requestLogin(result, password);

		} else {

			// Any nonzero connect result is reported as UsernameError.
			this.manager.notifyError(ConnectionErrorType.UsernameError.ordinal());
		}
	}

	@Override
	public void onLoginRep(userLoginRep result) {

		// This connection's rsa key is copied to the ims client, so the second connection reuses
		// it.
		Credentials rsaKey = this.getServer().getRsaKey();

		Log.i("login step1 succeed cost  = ", "====" + (System.currentTimeMillis() - manager.connectTime));
		if (result.getResult().getCode() == 0) {

			// With a success code but no records or auth hash, the method returns without
			// notifying, so the caller receives neither a session nor an error.
			if (result.getRecords() == null || result.getAuthHash() == null) {
				return;
			}

			// Records titled "ims" and "mbs" fill the manager's server fields; a later record with
			// the same title overwrites an earlier one.
			for (int i = 0; i < result.getRecords().size(); i++) {

				if (((Article) result.getRecords().get(i)).getTitle().equals("ims"))
					this.manager.imsServer = ((Article) result.getRecords().get(i));
				else if (((Article) result.getRecords().get(i)).getTitle().equals("mbs")) {
					this.manager.mbsServer = ((Article) result.getRecords().get(i));
				}
			}
			String authHash = result.getAuthHash();

			GimpClient imsClient = new GimpClient();

			imsClient.setRsaKey(rsaKey);

			imsClient.setAddress(new InetSocketAddress(this.manager.imsServer.getDetail().getAddress(), this.manager
					.imsServer.getDetail().getPort()));

			// This object is passed twice: as the source of salt, token and account, and as the
			// handler RegisterConnection disconnects once registration replies.
			LoginHandler client = new RegisterConnection(this, imsClient, authHash, this);

			Log.i("login cost time ======================== ", "" + (System.currentTimeMillis() - manager.connectTime));
			client.connect();

		} else if (result.getResult().getCode() == 10001) {

			this.manager.notifyError(ConnectionErrorType.PasswordError.ordinal());

		} else {

			this.manager.notifyError(ConnectionErrorType.OtherError.ordinal());
		}
	}

	@Override
	public void onKeyExchanged(Credentials rsaKey) {
		super.onKeyExchanged(rsaKey);

		this.exchangeKeys();

		this.requestConnect(this.account.getUserName());
	}
}
