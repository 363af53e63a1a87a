/*
 * Closes the dialog when the menu key is pressed. Returning false leaves every key, the menu key
 * included, unconsumed, so the dialog's default key handling still runs.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BlackListMenuKeyListener implements DialogInterface.OnKeyListener {
	final BlackListCallLogDetailActivity activity;

	BlackListMenuKeyListener(BlackListCallLogDetailActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			dialog.dismiss();
		}
		return false;
	}

}
