/*
 * Calls the widget's refreshWidget on every reported change, with callbacks delivered through the
 * given handler.
 */
package com.tordavio.android.widget;

import android.database.ContentObserver;
import android.os.Handler;

public class WidgetSettingsObserver extends ContentObserver {

	final HozomWidget widget;
	
	public WidgetSettingsObserver( HozomWidget widget, Handler handler ) {
		super(handler);
		this.widget = widget;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		widget.refreshWidget();
	}

}
