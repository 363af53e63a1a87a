/*
 * On dialog confirm, shows a progress dialog with the sms_moving_in_secret text. It then starts a
 * MoveSmsInSecretThread, which moves the option listener's item and cancels the dialog when done.
 */
package com.tordavio.android.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.tordavio.android.R;

/**
 * An on click listener for list view items long click events
 *
 */
final class MoveSmsInSecretListener implements DialogInterface.OnClickListener {

	final SmsListOptionListener optionListener;

	/**
	 * Class constructor with argument.
	 *
	 * @param smsListOptionListener
	 */
	MoveSmsInSecretListener(SmsListOptionListener smsListOptionListener) {
		super();
		this.optionListener = smsListOptionListener;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(DialogInterface dialog, int which) {
		ProgressDialog dialog1 = new ProgressDialog(optionListener.listView.context);
		dialog1.setMessage(optionListener.listView.context
				.getString(R.string.sms_moving_in_secret));
		dialog1.show();

		// The work runs off the UI thread, so onClick returns at once with the dialog still
		// showing.
		Thread thread = new MoveSmsInSecretThread(this, dialog1);
		thread.start();
	}

}
