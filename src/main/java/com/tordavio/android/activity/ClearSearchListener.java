/*
 * Click listener that empties the activity's search box by deleting its whole text range in place.
 */
package com.tordavio.android.activity;

import android.view.View;

final class ClearSearchListener implements View.OnClickListener {
	final ContactsListActivity activity;

	ClearSearchListener(ContactsListActivity contactsListActivity) {
		this.activity = contactsListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEdit.getText().delete(0, activity.searchEdit.getText().length());
	}

}
