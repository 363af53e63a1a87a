/*
 * Toggles the group panel and the color bar together between visible and gone, stopping any prompt
 * toast first.
 */
package com.tordavio.android.activity;

import android.view.View;

/**
 * 切换分组面板的显示/隐藏.
 * 
 */
final class ToggleViewClickListener implements View.OnClickListener {
	final ContactsListActivity activity;

	ToggleViewClickListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden and is made visible.
		int visibility = activity.groupPanel.getVisibility();
		// The toast is stopped but its reference is kept, unlike in ClearPromptRunnable.
		if (activity.promptToast != null) {
			activity.promptToast.stop();
		}
		if (visibility == View.VISIBLE) {
			activity.groupPanel.setVisibility(View.GONE);
			activity.colorBar.setVisibility(View.GONE);
		} else {
			activity.groupPanel.setVisibility(View.VISIBLE);
			activity.colorBar.setVisibility(View.VISIBLE);
		}
	}

}
