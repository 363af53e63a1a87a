/*
 * Runnable that refreshes the activity's call logs when the handler it is posted to runs it.
 */
package com.tordavio.android.activity;

final class DialRefreshRunnable implements Runnable {

	final DialActivity activity;

	DialRefreshRunnable(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	public void run() {
		activity.refreshCallLogs();
	}

};
