/*
 * Dismisses a contact dialog when any event for the menu key arrives. It returns false for every
 * key, so the event still goes on to the dialog's default handling.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ContactMenuKeyListener implements DialogInterface.OnKeyListener {
	final ContactActivity activity;
	ContactMenuKeyListener(ContactActivity activity) {
		this.activity = activity;
	}
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_MENU) {
    		dialog.dismiss();
    	}
        return false;
    }
}
