/*
 * Calls the widget's refreshWidget each time a content change is reported, with callbacks
 * delivered through the given handler.
 */
package com.tordavio.android.widget;

import android.database.ContentObserver;
import android.os.Handler;

public class WidgetContentObserver extends ContentObserver {

	final HozomWidget widget;
	
	public WidgetContentObserver( HozomWidget widget, Handler handler ) {
		super(handler);
		this.widget = widget;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		widget.refreshWidget();
	}

}
