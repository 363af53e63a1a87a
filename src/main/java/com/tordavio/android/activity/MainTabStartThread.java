/*
 * Thread whose run calls the activity's copyPhoneLocationData off the starting thread.
 */
package com.tordavio.android.activity;

final class MainTabStartThread extends Thread {
	
	final MainTabActivity activity;
	
	MainTabStartThread(MainTabActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.copyPhoneLocationData();
	}
	
}
