/*
 * Keeps a toast on screen for as long as needed: start posts ShowToastRunnable on the main looper,
 * which shows the toast and reposts itself every 3 seconds, and stop removes the pending runnable
 * and cancels the toast. setLocationText fills the text view in the inflated layout and installs
 * that layout as the toast's view.
 */
package com.tordavio.android.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.android.R;

public class AttributionToast {
	private TextView locationText;
	private Context context;
	private boolean running;

	/**
	 * The same Runnable instance is posted, reposted and later removed, so stop can match it in
	 * removeCallbacks.
	 */
	Runnable showRunnable;
	Toast toast;
	Handler handler;
	private LinearLayout layout;

	public AttributionToast(Context context) {
		showRunnable = new ShowToastRunnable(this);

		this.context = context;
		handler = new Handler(this.context.getMainLooper());
		toast = Toast.makeText(this.context, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 20);
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.calls_attribution_to, null);
		locationText = (TextView) layout.findViewById(R.id.location_text);
	}

	public void start() {
		running = true;
		handler.post(showRunnable);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void setView(View view) {
		toast.setView(view);
	}

	public void setText(String text) {
		toast.setText(text);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(showRunnable);
		toast.cancel();
	}

	public void setLocationText(String location) {
		locationText.setText(location);
		toast.setView(layout);
	}

	public boolean isRunning() {
		return running;
	}
}
