/*
 * Closes the activity behind the given context when the view is clicked; the context must be an
 * Activity.
 */
package com.tordavio.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final Context context;

	FinishClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public void onClick(final View v) {
		((Activity) context).finish();
	}
}
