/*
 * Ends the contact chooser when cancel is tapped. It returns RESULT_OK with a "canceled" extra set
 * to true, so the caller can tell a cancel from a real choice only by that extra.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ChooseContactCancelListener implements View.OnClickListener {
	final ChooseContactActivity activity;
	ChooseContactCancelListener(ChooseContactActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("canceled", true);
    	activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
