package com.tordavio.android.api;

/**
 * Starts a list request in a separate thread
 *
 */
final class SendThread extends Thread {

	/**
	 *  Parent entity
	 */
	final ConnectRequest host;	

	/**
	 * Creates new send thread
	 */
	SendThread(ConnectRequest host) {
		super();
		this.host = host;
	}

	/**
	 * The list request for the host's phone number is made on this thread, not the caller's.
	 */
	@Override
	public void run() {
		super.run();
		// Creating a manager
		StoreCallback callback = new StoreCallback(this, host.context);
		// Starting request		
		callback.requestList(host.phoneNumber);
	}

}
