package com.tordavio.android.contacts;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Observer that notifies change listeners, throttling rapid changes
 *
 */
public class LoaderObserver extends ContentObserver {

	final ContactManager manager;
	Handler handler;
	
	
	public LoaderObserver(ContactManager manager, Handler handler) {
		super(handler);
		
		this.handler = handler;
		this.manager = manager; 
	}
	

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		if (this.manager.changeListeners == null)
			return;
		
		// Every change moves lastUpdateTime, so a pending delayed notify keeps waiting while
		// changes arrive.
		long diff = System.currentTimeMillis() - this.manager.lastUpdateTime;
		this.manager.lastUpdateTime = System.currentTimeMillis();
		
		// Within 3 s of the previous change one ChangeNotifyThread notifies later; otherwise
		// listeners are posted at once.
		if (diff < 3 * 1000L) {
			
			if (!this.manager.needsReload) {
				// Start reload timer
				new ChangeNotifyThread(this).start();
			}
			
		} else {
			
			if (this.manager.changeListeners.size() > 0) {
				for (int i = 0; i < this.manager.changeListeners.size(); ++i) {
					this.handler.post(new NotifyRunnable(this.manager, (LoadCallback) this.manager.changeListeners.get(i)));
				}
	    	}
			
		}
	    

	}

}
