package com.tordavio.android.contacts;

/**
 * Used to notify a load callback
 *
 */
class NotifyRunnable implements Runnable {

	final ContactManager loader;
	private LoadCallback callback;
	
	public NotifyRunnable(ContactManager loader, LoadCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	/**
	 * Runs on the thread it is posted to; observers use their handler.
	 */
	@Override
	public void run() {
		this.callback.onLoaded();
	}

}
