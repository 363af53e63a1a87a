/*
 * Backs up a user's software list over one GimpClient connection. Connecting requests a key, and
 * the key exchange sends the list with the user id and token. The reply closes the connection and
 * then reports to BackupUserSoftwareService.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.ump.backupUserSoftwareRep;
import com.tordavio.android.gmip.handler.SoftwareBackupHandler;

import java.util.Date;
import java.util.List;

final class BackupUserSoftwareHandler extends SoftwareBackupHandler {
	final BackupUserSoftwareService service;
	final String userId;
	final String token;
	final List softwareList;

	BackupUserSoftwareHandler(BackupUserSoftwareService service, GimpClient client, String userId, String token,
			List softwareList) {
		super(client);
		this.service = service;
		this.userId = userId;
		this.token = token;
		this.softwareList = softwareList;
	}

	@Override
	public void onKeyExchanged(Credentials cred) {
		super.onKeyExchanged(cred);
		this.exchangeKeys();
		this.backupUserSoftware(userId, token, softwareList);
	}

	@Override
	public void onConnected() {
		super.onConnected();
		this.requestKey();
	}

	@Override
	public void onBackupUserSoftwareRep(backupUserSoftwareRep notify) {
		Log.e("onBackupUserSoftwareRep_resultNo", "" + notify.getResult().getCode());
		this.disconnect();
		if(notify.getResult().getCode() == 0){
			// The backup period from the reply is used directly as epoch milliseconds; unlike the
			// short-message backup, no Long.MAX_VALUE substitution is made.
			Date date = new Date(notify.getBackupPeriod());
			service.onBackupDate(date);
		}else{
			service.onEmpty();
		}
	}
}
