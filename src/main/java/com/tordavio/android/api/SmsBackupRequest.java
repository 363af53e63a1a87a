package com.tordavio.android.api;

import android.content.Context;
import android.os.Handler;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.account.BackupShortmessageService;

import java.util.Date;
import java.util.List;

/**
 * Uploads SMS groups, logging in first when needed (failure posts 4). The server's backup time
 * reaches onTimestamp, failures onStatus with a SmsBackupError ordinal.
 */
public class SmsBackupRequest extends RequestBase {
	List smsList;

	public SmsBackupRequest(Context context, Handler handler) {
		super(context);
		setHandler(handler);
		loginFailure = 4;
	}

	public void startBackup(List smsList) {
		this.smsList = smsList;
		if (smsList == null || smsList.isEmpty()) {
			onStatus(SmsBackupError.NullSmsList.ordinal());
		} else {
			sendInSession();
		}
	}

	@Override
	void send() {
		new BackupShortmessageService() {
			@Override
			public void onBackupDate(Date lastBackupTime) {
				onTimestamp(lastBackupTime);
			}

			@Override
			public void onEmpty() {
				onStatus(SmsBackupError.OtherError.ordinal());
			}
		}.startBackup(GmipConfig.username, GmipConfig.password, smsList,
				GmipConfig.serverHost, GmipConfig.serverPort);
	}

	public void onStatus(int status) {
	}

	public void onTimestamp(Date timestamp) {
	}
}
