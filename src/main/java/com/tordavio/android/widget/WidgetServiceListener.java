/*
 * Refreshes the widget on every change notification from the contact service, ignoring the boolean
 * argument.
 */
package com.tordavio.android.widget;

import com.tordavio.android.service.contact.ChangeNotifier;

public class WidgetServiceListener extends ChangeNotifier {

	final HozomWidget widget;
	
	public WidgetServiceListener( HozomWidget widget ) {
		this.widget = widget;
	}
	
	@Override
	public void onChange(boolean unused) {
		widget.refreshWidget();
	}
}
