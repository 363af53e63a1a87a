/*
 * Long-pressing clears the whole number: the view, the hidden leading digits in the keypad buffer,
 * the last shown location and the enlarged text size all reset.
 */
package com.tordavio.android.activity;

import android.view.View;

final class DialLongClickListener implements View.OnLongClickListener {

	final DialActivity activity;

	DialLongClickListener(DialActivity dialActivity) {
		activity = dialActivity;
	}


	@Override
	public boolean onLongClick(View view) {

		DialActivity.numberView.setText(null);
		activity.lastNumber = null;

    	DialActivity.numberView.setTextSize(30);

		// Deleting from the end keeps each index valid as the buffer shrinks; the false return
		// reports the long press as unconsumed.
		for (int i = activity.keypad.getDialedNumber().length() - 1; i >= 0; i --) {
			activity.keypad.getDialedNumber().deleteCharAt(i);
		}

        DialActivity.numberView.setText(null);
    	return false;
	}
}
