/*
 * Filters touches on the list so that a pull gesture starts only when the list is scrolled to its
 * top. While it is at the top, events go to the panel's GestureDetector, and the refresh label
 * flips at a fifth of the panel height. Lifting the finger may trigger a feed sync and always
 * posts the settle animation.
 */
package com.tordavio.android.interpolator;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tordavio.android.R;

final class PanelTouchListener implements View.OnTouchListener {
	final Panel panel;
	
	PanelTouchListener(Panel panel) {
		this.panel = panel;
	}
	
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			panel.refreshText = (TextView)panel.contentView.findViewById(R.id.down_refresh_text);
			panel.touchStartY = event.getRawY();
			// The list counts as at the top when it is empty, or when its first item is at
			// position 0 and that item's top edge touches the list's top.
			if(panel.miniBlogView.getCount() == 0 ||
					(panel.miniBlogView.getChildAt(0) != null && panel.miniBlogView.getChildAt(0).getTop() == 0 &&
					panel.miniBlogView.getFirstVisiblePosition() == 0)){
				
				panel.atTop = true;
			}else {
				panel.atTop = false;
			}
		}
		if(panel.atTop) {
			if(panel.miniBlogView.getCount() == 0 ||
					(panel.miniBlogView.getChildAt(0) != null &&
					 panel.miniBlogView.getChildAt(0).getTop() == 0 &&
					 panel.miniBlogView.getFirstVisiblePosition() == 0)) {

				// A downward move of more than 10 pixels from the touch start suppresses the
				// list's click.
				if(event.getRawY() - panel.touchStartY > 10) {
					panel.miniBlogView.setSuppressClick(true);
				}

				panel.gestureDetector.onTouchEvent(event); // Gestures are handled by PanelGestureListener.
			}

			// With panelHeight 500 the threshold is 100. Pulling to 120 switches the text to
			// frame_miniblog_up_refresh, and dropping back below 100 restores
			// frame_miniblog_down_refresh.
			if(panel.contentView.getResources().getString(R.string.frame_miniblog_down_refresh).equals(panel.refreshText.getText())
					&& panel.pullDistance > panel.panelHeight / 5) {
				panel.refreshText.setText(R.string.frame_miniblog_up_refresh);
			}else if(panel.contentView.getResources().getString(R.string.frame_miniblog_up_refresh).equals(panel.refreshText.getText()) 
					&& panel.pullDistance < panel.panelHeight / 5) {
				panel.refreshText.setText(R.string.frame_miniblog_down_refresh);
			}

			if(event.getAction() == MotionEvent.ACTION_UP) {
				if(panel.pullDistance > panel.panelHeight / 5){
					panel.listener.syncFeeds();
				}else if(panel.pullDistance > 10) {
				}
				if(panel.contentView.getResources().getString(R.string.frame_miniblog_up_refresh).equals(panel.refreshText.getText())) {
					panel.refreshText.setText(R.string.frame_miniblog_down_refresh);
				}
				panel.pullDistance = 0;

				panel.post(panel.settleRunnable);

				if(panel.pullDistance > 0) {
					panel.miniBlogView.setSuppressClick(false);
				}
			}

			// Consuming the event while the panel is pulled keeps the list from scrolling. On
			// ACTION_UP the distance has just been reset, so the up event reaches the list.
			if(panel.pullDistance > 0) {
				return true;
			}
		}

		return false;
	}
}
