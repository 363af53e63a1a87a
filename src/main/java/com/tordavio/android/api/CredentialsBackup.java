package com.tordavio.android.api;

import android.content.Context;
import android.os.Handler;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.account.PasswordService;

/**
 * Changes the account password, logging in first when needed (failure posts 512).
 */
public class CredentialsBackup extends RequestBase {
	String oldPassword;
	String newPassword;

	public CredentialsBackup(Context context, Handler handler) {
		super(context);
		setHandler(handler);
		loginFailure = 512;
	}

	public void setCredentials(String oldPassword, String newPassword) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		sendInSession();
	}

	@Override
	void send() {
		new PasswordService() {
			@Override
			public void loadMmsConfigs() {
				onSuccess();
			}

			@Override
			public void onError(int result) {
				CredentialsBackup.this.onError(result);
			}
		}.changePassword(GmipConfig.username, GmipConfig.password, GmipConfig.serverHost,
				GmipConfig.serverPort, oldPassword, newPassword);
	}

	public void onSuccess() {
	}

	public void onError(int error) {
	}
}
