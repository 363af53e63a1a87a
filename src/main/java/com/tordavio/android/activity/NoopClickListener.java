/*
 * View click listener that does nothing, so clicks on its view have no effect.
 */
package com.tordavio.android.activity;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {

	final DialActivity activity;

	NoopClickListener(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	public void onClick(View view) {
	}

}
