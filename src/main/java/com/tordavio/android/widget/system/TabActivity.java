package com.tordavio.android.widget.system;

import android.app.ActivityGroup;

/**
 * Activity that hosts its tabs' activities through the ActivityGroup's LocalActivityManager.
 */
public class TabActivity extends ActivityGroup {

	private TabHost tabHost;

	/**
	 * Creates the host and makes it the content view on first use.
	 */
	public TabHost getTabHost() {
		if (tabHost == null) {
			tabHost = new TabHost(this);
			setContentView(tabHost);
		}
		return tabHost;
	}
}
