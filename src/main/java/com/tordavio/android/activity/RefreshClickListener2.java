/*
 * View click handler that calls the activity's refresh() on each tap.
 */
package com.tordavio.android.activity;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener {
	final ContactsListActivity activity;

	RefreshClickListener2(ContactsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.refresh();
	}
}
