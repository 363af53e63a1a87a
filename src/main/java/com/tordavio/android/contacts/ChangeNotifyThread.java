package com.tordavio.android.contacts;

final class ChangeNotifyThread extends Thread {
	
	final LoaderObserver observer;
	
	ChangeNotifyThread(LoaderObserver observer) {
		super();
		this.observer = observer;
	}
	
	/**
	 * Waits until 2 s pass with no change; an interrupt doesn't end the wait. Example: changes at
	 * 1 s and 2.5 s notify near 4.5 s.
	 */
	@Override
	public void run() {
		// Set inner flag
		this.observer.manager.needsReload = true;

		// Suspend until delay is passed
		while ((System.currentTimeMillis() - this.observer.manager.lastUpdateTime) < 2 * 1000L) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		this.observer.manager.needsReload = false;

		if (this.observer.manager.changeListeners.size() > 0) {
			for (int i = 0; i < this.observer.manager.changeListeners.size(); ++i) {
				this.observer.handler.post(new NotifyRunnable(this.observer.manager, (LoadCallback) this.observer.manager.changeListeners.get(i)));
			}
		}
		
	}

}
