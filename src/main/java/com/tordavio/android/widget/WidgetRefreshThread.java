/*
 * Waits on a background thread until PropertyDao.enabled turns false, checking once a second, then
 * asks the widget to refresh its counts.
 */
package com.tordavio.android.widget;

import com.tordavio.android.service.contact.PropertyDao;

final class WidgetRefreshThread extends Thread {

	final HozomWidget widget;
	
	WidgetRefreshThread( HozomWidget widget ) {
		this.widget = widget;
	}
	
	@Override
	public void run() {

		// wait until the service has finished its work
		while (PropertyDao.enabled) {
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		widget.refreshCounts();

	}
}
