package com.tordavio.android.activity;

import android.view.View;

final class DialselectClearInputListener implements View.OnClickListener {

	final DialselectContactActivity activity;

	DialselectClearInputListener(DialselectContactActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Clears the search field in place by deleting its whole range, so listeners on the field
		// see the change; then the adapter is told to clear its time cache.
		activity.searchEdit.getText().delete(0, activity.searchEdit.getText().length());
		activity.contactAdapter.clearTimeCache();
	}
}
