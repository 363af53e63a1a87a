/*
 * Highlights the chooser's index ruler while a finger is on it. ACTION_DOWN sets a background
 * drawable at alpha 150 of 255, and ACTION_UP removes the background through resource id 0.
 */
package com.tordavio.android.activity;

import android.view.MotionEvent;
import android.view.View;

import com.tordavio.android.R;

final class ChooseContactTouchListener implements View.OnTouchListener {
	final ChooseContactActivity activity;
	ChooseContactTouchListener(ChooseContactActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_DOWN)
	    {
	    	activity.ruler.setBackgroundResource(R.drawable.abc_right_bg);
	    	activity.ruler.getBackground().setAlpha(150);
	    }
	    else if (event.getAction() == MotionEvent.ACTION_UP)
	    {
	    	activity.ruler.setBackgroundResource(0);
	    	
	    }
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
