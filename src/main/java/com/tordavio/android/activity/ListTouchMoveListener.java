/*
 * Sets the static touchScrolling flag on any finger move over the list. It returns false, so the
 * list still receives the event and scrolls.
 */
package com.tordavio.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchMoveListener implements View.OnTouchListener {
	final ContactsListActivity activity;

	ListTouchMoveListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			ContactsListActivity.touchScrolling = true;
		}
		return false;
	}

}
