/*
 * Watches the dial input: each change rebuilds the full number and starts a LocationSearchTask,
 * and text that DialCodeHandler accepts as a dial code is cleared.
 */
package com.tordavio.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.tordavio.android.util.DialCodeHandler;

final class DialTextWatcher implements TextWatcher {

	final DialActivity activity;

	DialTextWatcher(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {

		// When the code is handled, the view is cleared and ignoreFlag is set, so a search task's
		// showResult skips one list update instead of rebinding for the clearing.
		if (DialCodeHandler.handle(activity.context, editable.toString(), DialActivity.numberView)) {
			activity.ignoreFlag = true;
			DialActivity.numberView.setText(null);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {

		// Example: hidden buffer "9" and view "...8123" give phoneNumber "98123".
		String s = charsequence.toString().replace("...", "");
		if (activity.keypad.getDialedNumber() != null && activity.keypad.getDialedNumber().length() > 0) {
			s = activity.keypad.getDialedNumber().substring(0) + s;
		}

		activity.phoneNumber = s;

		new LocationSearchTask(this).execute(new DialActivity[]{activity});

	}
	
}
