package com.tordavio.android.activity;

import android.view.View;

final class DialselectClearInputListener implements View.OnClickListener {

	final DialselectContactActivity activity;

	DialselectClearInputListener(DialselectContactActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Clears the search field in place by deleting its whole range, so listeners on the field
		// see the change.
		activity.searchEdit.getText().delete(0, activity.searchEdit.getText().length());
	}
}
