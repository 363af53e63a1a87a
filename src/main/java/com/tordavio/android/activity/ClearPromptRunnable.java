/*
 * Stops the activity's prompt toast if one exists and drops the reference. ContactsListHandler2
 * posts this runnable 6000 ms after starting the toast.
 */
package com.tordavio.android.activity;

final class ClearPromptRunnable implements Runnable {
	final ContactsListHandler2 handler;

	ClearPromptRunnable(ContactsListHandler2 handler) {
		this.handler = handler;
	}

	public void run() {
		if (handler.activity.promptToast != null) {
			handler.activity.promptToast.stop();
			handler.activity.promptToast = null;
		}
	}

}
