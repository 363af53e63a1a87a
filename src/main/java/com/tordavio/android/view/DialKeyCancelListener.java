package com.tordavio.android.view;

import android.content.DialogInterface;

/**
 * Cancel on the "no speed dial number" prompt; the dialog closes by itself.
 */
final class DialKeyCancelListener implements DialogInterface.OnClickListener {

	final DialKeyView view;

	DialKeyCancelListener(DialKeyView dialKeyView) {
		view = dialKeyView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
