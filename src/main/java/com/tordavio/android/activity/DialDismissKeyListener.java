/*
 * Closes the dialog when the menu key is pressed; returning false leaves every key unconsumed, so
 * the dialog's default key handling still runs.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialDismissKeyListener implements DialogInterface.OnKeyListener {

	final DialActivity activity;

	DialDismissKeyListener(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			dialog.dismiss();
		}
		return false;
	}
}
