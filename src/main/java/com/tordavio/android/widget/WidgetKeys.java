/*
 * Holds a widget reference plus three static string keys for SMS, contact and call entries, usable
 * without an instance.
 */
package com.tordavio.android.widget;

public class WidgetKeys {
	final HozomWidget widget;
	
	public WidgetKeys( HozomWidget widget ) {
		this.widget = widget;
	}

	public static final String SMS_KEY = "widget_sms";
	public static final String CONTACT_KEY = "widget_contact";
	public static final String CALL_KEY = "widget_call";
}
