package com.tordavio.android.api;

import android.content.Context;
import android.os.Handler;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.account.GroupContactSync;
import com.tordavio.android.util.PhonebookSyncManager;

/**
 * Opens the session a phonebook backup or restore needs. sync() posts 514 when logged in (289 on
 * failure); refresh() also fetches the server's groups for a restore and posts 515 (513 on
 * failure). Both block, so they run on a worker thread.
 */
public class LoginRequest extends RequestBase {
	PhonebookSyncManager callback;

	public LoginRequest(Context context, Handler handler) {
		super(context);
		setHandler(handler);
	}

	public void setCallback(PhonebookSyncManager callback) {
		this.callback = callback;
	}

	boolean ensureLogin() {
		return GmipConfig.username != null || login();
	}

	public void sync() {
		sendMessage(ensureLogin() ? 514 : 289);
	}

	public void refresh() {
		if (!ensureLogin()) {
			sendMessage(289);
			return;
		}
		GroupContactSync groupSync = new GroupContactSync();
		groupSync.setFullSync(true);
		groupSync.getGroupInfo(GmipConfig.username);
		if (!groupSync.waitForResult()) {
			sendMessage(513);
			return;
		}
		if (callback != null) {
			callback.setContacts(groupSync.getContacts());
		}
		sendMessage(515);
	}
}
