/*
 * Turns gestures detected on the panel's list into pull-to-refresh updates on the shared Panel
 * fields.
 */
package com.tordavio.android.interpolator;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PanelGestureListener implements GestureDetector.OnGestureListener {
	final Panel panel;
	
	PanelGestureListener(Panel panel) {
		this.panel = panel;
	}
	
	public boolean onDown(MotionEvent e) {
		panel.tryBeginAnimation();
		return true;
	}

	/**
	 * A fling settles the panel at once and keeps the vertical velocity for the linear-fling
	 * duration.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) {
		
		panel.state = PanelState.FLYING;
		panel.flingVelocity = velocityY;
		panel.post(panel.settleRunnable);
		return true;
	}

	public void onLongPress(MotionEvent e) {}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Do not support drag in horizontal.
		
		panel.state = PanelState.TRACKING;
		// distanceY is the previous position minus the current one, so subtracting it grows the
		// pull as the finger moves down. With panelHeight 300 the cap is 100: a pull of 90
		// followed by distanceY -20 becomes 100.
		panel.pullDistance -= distanceY;
		if(panel.pullDistance > panel.panelHeight / 3) {
			panel.pullDistance = panel.panelHeight / 3;
		}else if(panel.pullDistance < 0) {
			panel.pullDistance = 0;
		}
		float offsetDelta = panel.clamp(panel.pullDistance, 0, panel.panelHeight / 3);
		if(offsetDelta != panel.offset) {
			panel.offset = offsetDelta;
			panel.invalidate();
		}

		return true;
	}

	public void onShowPress(MotionEvent e) {}
	public boolean onSingleTapUp(MotionEvent e) { return false; }
}
