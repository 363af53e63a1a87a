package com.tordavio.android.contacts;

/**
 * General notify callback
 *
 */
public interface LoadCallback {

	/**
	 * Called when a change is notified
	 */
	public void onLoaded();
	
}
