/*
 * On dialog confirm, shows a progress dialog with the sms_moving_out_secret text. It then starts a
 * MoveSmsOutSecretAndSyncThread, which does the regrouping and cancels the dialog.
 */
package com.tordavio.android.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.tordavio.android.R;

/**
 * An on click listener for list view items long click events
 *
 */
final class MoveSmsOutSecretAndSyncListener implements DialogInterface.OnClickListener {

	final SmsListOptionListener optionListener;

	/**
	 * Class constructor with argument.
	 *
	 * @param smsListOptionListener
	 */
	MoveSmsOutSecretAndSyncListener(SmsListOptionListener smsListOptionListener) {
		super();
		this.optionListener = smsListOptionListener;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(DialogInterface dialog, int which) {
		ProgressDialog dialog1 = new ProgressDialog(optionListener.listView.context);
		dialog1.setMessage(optionListener.listView.context
				.getString(R.string.sms_moving_out_secret));
		dialog1.show();

		// The work runs off the UI thread, so onClick returns at once with the dialog still
		// showing.
		Thread thread = new MoveSmsOutSecretAndSyncThread(this, dialog1);
		thread.start();
	}

}
