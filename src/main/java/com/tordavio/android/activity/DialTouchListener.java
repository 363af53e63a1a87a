/*
 * Highlights the index ruler while it is touched. A press sets its background at alpha 150 of 255
 * and a release removes it, while other actions such as move or cancel leave it as is. Returning
 * false keeps the event unconsumed.
 */
package com.tordavio.android.activity;

import android.view.MotionEvent;
import android.view.View;

import com.tordavio.android.R;

final class DialTouchListener implements View.OnTouchListener {

	final DialselectContactActivity activity;

	DialTouchListener(DialselectContactActivity dialselectcontactactivity) {
		activity = dialselectcontactactivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.ruler.setBackgroundResource(R.drawable.abc_right_bg);
			activity.ruler.getBackground().setAlpha(150);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.ruler.setBackgroundResource(0);

		}
		return false;
	}
}
