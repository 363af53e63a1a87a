/*
 * Closes the dialog on the menu key. Returning false leaves each key unconsumed, so the dialog's
 * default key handling still runs.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyDismissListener implements DialogInterface.OnKeyListener {
	final ContactsListActivity activity;

	MenuKeyDismissListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			dialog.dismiss();
		}
		return false;
	}

}
