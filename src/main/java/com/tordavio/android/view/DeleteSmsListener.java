package com.tordavio.android.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.tordavio.android.R;

/**
 * An on click listener for list view items long click events
 *
 */
final class DeleteSmsListener implements DialogInterface.OnClickListener {

	final SmsListOptionListener optionListener;

	/**
	 * Class constructor with argument.
	 *
	 * @param smsListOptionListener
	 */
	DeleteSmsListener(SmsListOptionListener smsListOptionListener) {
		super();
		this.optionListener = smsListOptionListener;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(DialogInterface dialog, int which) {
		// Shows a progress message on the UI thread. DeleteSmsThread removes the message in the
		// background and cancels this dialog when removeSms returns.
		ProgressDialog dialog1 = new ProgressDialog(optionListener.listView.context);
		dialog1.setMessage(optionListener.listView.context
				.getString(R.string.sms_long_click_deleting));
		dialog1.show();

		DeleteSmsThread thread = new DeleteSmsThread(this, dialog1);
		thread.start();
	}

}
