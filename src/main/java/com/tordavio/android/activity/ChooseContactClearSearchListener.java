/*
 * Empties the chooser's search box by deleting the editable text in place, from index 0 to its
 * current length, rather than setting new text.
 */
package com.tordavio.android.activity;

import android.view.View;

final class ChooseContactClearSearchListener implements View.OnClickListener {
	final ChooseContactActivity activity;
	ChooseContactClearSearchListener(ChooseContactActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.searchEdit.getText().delete(0, activity.searchEdit.getText().length());
	}
}
