/*
 * Click listener that switches the main tab activity to the tab at index 1.
 */
package com.tordavio.android.activity;

import android.view.View;

final class TabSwitchListener implements View.OnClickListener {

	final DialActivity activity;

	TabSwitchListener(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	public void onClick(View view) {
		MainTabActivity.getInstance().switchTab(1);
	}

}
