package com.tordavio.android.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.tordavio.android.activity.SpeedDialActivity;

/**
 * OK on the "no speed dial number" prompt: opens the speed dial screen to set one.
 */
final class DialKeySpeedDialListener implements DialogInterface.OnClickListener {

	final DialKeyView view;

	DialKeySpeedDialListener(DialKeyView dialKeyView) {
		view = dialKeyView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.context.startActivity(new Intent(view.context, SpeedDialActivity.class));
	}
}
