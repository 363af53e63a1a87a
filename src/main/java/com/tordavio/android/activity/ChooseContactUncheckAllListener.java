/*
 * On a click, calls invertSelection on the chooser's contact adapter and then notifies the
 * adapter, so the list rebinds its rows.
 */
package com.tordavio.android.activity;

import android.view.View;

final class ChooseContactUncheckAllListener implements View.OnClickListener {
	final ChooseContactActivity activity;
	ChooseContactUncheckAllListener(ChooseContactActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.contactAdapter.invertSelection();
		activity.contactAdapter.notifyDataSetChanged();
	}
}
