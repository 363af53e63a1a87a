package com.tordavio.android.contacts;

/**
 * Contact loading event listener
 *
 */
public interface LoadListener {
	
	/**
	 * Sent when a load task starts
	 */
	public static final int STATE_IDLE = 0;
	
	/**
	 * LoaderTask never sends this; it sends only STATE_IDLE on start and STATE_DONE at the end.
	 */
	public static final int STATE_RUNNING = 1;
	
	/**
	 * Raised after load has finished
	 */
	public static final int STATE_DONE = 2;

	/**
	 * Called when load event is triggered
	 * @param loader current contact loader
	 * @param type load operation type
	 * @param status current load state
	 */
	public void onLoadRequest(ContactManager loader, LoadType type, int status);
	
}
