package com.tordavio.android.api;

import android.content.Context;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.EndpointRecord;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.service.account.ConnectionManager;
import com.tordavio.android.service.contact.PropertyDao;

/**
 * Logs a user in to the login server and, once the IMS session is ready, stores the session in
 * GmipConfig and the account in the "account" property. Results arrive on the network thread
 * through onSuccess and onFailure (a ConnectionErrorType ordinal).
 */
public class AuthSession {
	Context context;
	ConnectionManager connection;

	public AuthSession(Context context) {
		this.context = context;
	}

	public void login(UserInfo user) {
		connection = new ConnectionManager() {
			@Override
			public void notifyError(int errCode) {
				onFailure(errCode);
			}

			@Override
			public void onSessionReady(String salt, String password, String status,
					UserInfo account, GimpClient imsClient, EndpointRecord mbsServer,
					EndpointRecord imsServer) {
				GmipConfig.username = salt;
				GmipConfig.password = password;
				GmipConfig.deviceId = status;
				GmipConfig.loginServer = imsClient;
				GmipConfig.loginInfo = imsServer;
				GmipConfig.backupInfo = mbsServer;
				GmipConfig.umpClient = account;
				GmipConfig.lastLoginTime = System.currentTimeMillis() / 1000;
				if (context != null) {
					PropertyDao dao = new PropertyDao(context);
					dao.setProperty("account", account.toBytes());
					dao.close();
				}
				onSuccess();
			}
		};
		connection.connect(user, GmipConfig.serverHost, GmipConfig.serverPort);
	}

	public void start(UserInfo user) {
		login(user);
	}

	public void cancel() {
		if (connection != null && connection.getConnection() != null) {
			connection.getConnection().disconnect();
		}
	}

	public void onSuccess() {
	}

	public void onFailure(int errType) {
	}
}
