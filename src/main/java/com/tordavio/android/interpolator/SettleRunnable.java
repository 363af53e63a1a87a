/*
 * Animates the panel's children from the current drag offset back to rest, or returns the panel
 * straight to READY when there is nothing to animate.
 */
package com.tordavio.android.interpolator;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class SettleRunnable implements Runnable {
	final Panel panel;
	
	SettleRunnable(Panel panel) {
		this.panel = panel;
	}
	
	public void run() {
		final int position;
		final int val;
		int length = 0;

		if (panel.orientation == Panel.VERTICAL) {
			if (PanelState.TRACKING == panel.state) {
				if(Math.abs(panel.offset - 0) < Math.abs(panel.offset - 0)) {
				}
				position = 0;
				length = (int) panel.offset;
			}else if (PanelState.FLYING == panel.state) {
				length = (int) panel.offset;
				position = 0;
			}else {
				position = 0;
			}
			if (PanelState.FLYING == panel.state && panel.linearFling) {
				// For a linear fling, the time is the distance over the velocity in ms, with a
				// minimum of 20: 100 px at 2000 px/s gives 50 ms. Otherwise the duration scales
				// with distance: 750 * 100 / 300 gives 250 ms.
				val = Math.max((int) (1000.0f * Math.abs((0 - length) / panel.flingVelocity)), 20); 
			}else {
				val = panel.duration * Math.abs(0 - length) / panel.panelHeight;
			}
		}else {
			val = position = 0;
		}

		// Resetting offset before the animation starts keeps dispatchDraw from adding the drag
		// shift on top of the animation, which itself begins at length.
		panel.offset = 0;
		
		if (val == 0) {
			panel.state = PanelState.READY;
		} else {
			TranslateAnimation anim = null;
			anim = new TranslateAnimation(0, 0, length, position);
			
			anim.setDuration(val);
			if (PanelState.FLYING == panel.state && panel.linearFling) {
				anim.setInterpolator(new LinearInterpolator());
			} else if (panel.interpolator != null) {
				anim.setInterpolator(panel.interpolator);
			}

			panel.startAnimation(anim);
		}
	}
}
