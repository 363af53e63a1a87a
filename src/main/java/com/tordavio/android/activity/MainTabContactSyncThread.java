/*
 * Thread whose run hands one SMS record to a new AppBackupStarter, so the start call runs off the
 * thread that starts this one.
 */
package com.tordavio.android.activity;

import com.tordavio.android.api.AppBackupStarter;
import com.tordavio.android.gmip.data.misc.SmsRecord;

final class MainTabContactSyncThread extends Thread {

	final MainTabActivity activity;
	final SmsRecord record;
	
	MainTabContactSyncThread(MainTabActivity activity, SmsRecord record) {
		this.activity = activity;
		this.record = record;
	}
	
	public void run() {
		AppBackupStarter task = new AppBackupStarter();
		task.start(record);
	}
	
}
