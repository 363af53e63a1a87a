/*
 * Uploads a list of short messages for a user over one GimpClient connection. Connecting triggers
 * a key request, and the key exchange sends the backup with the user id and token. The reply is
 * turned into a backup date or an empty result for BackupShortmessageService. The reply also
 * closes both this connection and the shared GmipConfig connection that BackupShortmessageThread
 * opened.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.misc.backupShortmessageRep;
import com.tordavio.android.gmip.handler.ShortMessageBackupHandler;

import java.util.Date;
import java.util.List;

final class BackupShortmessageHandler extends ShortMessageBackupHandler {
	final BackupShortmessageService service;
	final String userId;
	final String token;
	final List shortmessages;

	BackupShortmessageHandler(BackupShortmessageService service, GimpClient client, String userId,
			String token, List shortmessages) {
		super(client);
		this.service = service;
		this.userId = userId;
		this.token = token;
		this.shortmessages = shortmessages;
	}

	@Override
	public void onConnected() {
		super.onConnected();
		this.requestKey();
	}

	@Override
	public void onKeyExchanged(Credentials cred) {
		super.onKeyExchanged(cred);
		this.exchangeKeys();
		this.backupShortMessages(userId, token, shortmessages);
	}

	@Override
	public void onBackupShortmessageRep(backupShortmessageRep notify) {
		Log.e("onBackupShortmessageRep_resultNo", "" + notify.getResult().getCode());

		if (notify.getResult().getCode() == 0) {
			long lid = notify.getBackupPosition();
			// Long.MAX_VALUE means no backup time was reported
			if (lid == Long.MAX_VALUE)
				lid = 0l;

			// After the substitution a value of 0 gives new Date(0), the epoch start, so the
			// caller always receives a Date on success.
			service.onBackupDate(new Date(lid));
		} else {
			service.onEmpty();
		}
		this.disconnect();
		GmipConfig.disconnect();

	}
}
