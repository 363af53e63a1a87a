/*
 * Shows the owner's toast and reposts owner.showRunnable every 3000 ms until AttributionToast.stop
 * removes it.
 */
package com.tordavio.android.util;

final class ShowToastRunnable implements Runnable {
	final AttributionToast owner;

	 ShowToastRunnable(AttributionToast owner) {
		this.owner = owner;
	}

	public void run() {
		owner.toast.show();
		owner.handler.postDelayed(owner.showRunnable, 3000);
	}
}
