package com.tordavio.android.api;

import com.tordavio.android.contact.model.SoftwareRecord;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.account.CheckUpdateService;

/**
 * Asks the server whether a newer version exists; the answer reaches onItem or onError.
 */
public class SoftwareBackup extends CheckUpdateService {

	public void start() {
		checkUpdate(GmipConfig.getVersion(), GmipConfig.serverHost, GmipConfig.serverPort);
	}

	@Override
	public void onUpdateInfo(SoftwareRecord software) {
		onItem(software);
	}

	public void onItem(SoftwareRecord item) {
	}
}
