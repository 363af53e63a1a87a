/*
 * Stops the reminder sound on click but leaves the dialog shown and the activity running.
 */
package com.tordavio.android.activity;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	final DialogActivity activity;

	DialogDismissListener(DialogActivity dialogActivity) {
		activity = dialogActivity;
	}

	@Override
	public void onClick(View view) {
        // Stop play music
        activity.stopReminderSound();
	}

}
