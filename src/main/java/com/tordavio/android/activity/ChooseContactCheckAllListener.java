/*
 * On a click, calls selectAll on the chooser's contact adapter and then notifies the adapter of
 * the data change, so the list rebinds its rows.
 */
package com.tordavio.android.activity;

import android.view.View;

final class ChooseContactCheckAllListener implements View.OnClickListener {
	final ChooseContactActivity activity;
	ChooseContactCheckAllListener(ChooseContactActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.contactAdapter.selectAll();
		activity.contactAdapter.notifyDataSetChanged();
	}
}
