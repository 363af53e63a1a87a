package com.tordavio.android.activity;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {

	final DialogActivity activity;

	DialogCloseListener(DialogActivity dialogActivity) {
		activity = dialogActivity;
	}

	/**
	 * Dismiss comes before finish so the dialog window is not left attached to a finished
	 * activity.
	 */
	@Override
	public void onClick(View view) {
		
        // Dismiss the Dialog
        activity.dialog.dismiss();
        
     // Stop play music
        activity.stopReminderSound();
        // finish the dialog activity
        activity.finish();
	}

}
