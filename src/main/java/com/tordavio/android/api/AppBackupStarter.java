package com.tordavio.android.api;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.misc.SmsRecord;
import com.tordavio.android.service.account.PublicKeyService;

/**
 * Sends the device-info statistics record to the server.
 */
public class AppBackupStarter {

	public void start(SmsRecord record) {
		new PublicKeyService().requestPublicKey(GmipConfig.username, record,
				GmipConfig.serverHost, GmipConfig.serverPort);
	}
}
