/*
 * Thread whose run calls the activity's checkUpdate off the starting thread.
 */
package com.tordavio.android.activity;

final class MainTabLoadThread extends Thread {
	
	final MainTabActivity activity;
	
	MainTabLoadThread(MainTabActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.checkUpdate();
	}
	
}
