/*
 * Handler for the black-list call log screen: message code 256 logs a tag and makes the screen
 * call its refresh, and any other code gets only the base handling.
 */
package com.tordavio.android.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class BlackListCallLogRefreshHandler extends Handler {

	final BlackListCallLogDetailActivity activity;

	BlackListCallLogRefreshHandler(BlackListCallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 256:
			Log.e("REFRESH_CALL_LOG", "REFRESH_CALL_LOG");
			activity.refresh();
			break;
		}
	}

}
