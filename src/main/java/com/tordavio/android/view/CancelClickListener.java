package com.tordavio.android.view;

import android.content.DialogInterface;

/**
 * An on click listener for sms items long click that just does nothing
 *
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	/**
	 * Option listener whose sms long-click dialog this button belongs to. The empty onClick leaves
	 * closing to the dialog itself.
	 */
	final SmsListOptionListener optionListener;

	/**
	 * Class constructor with argument.
	 *
	 * @param smsListOptionListener
	 */
	CancelClickListener(SmsListOptionListener smsListOptionListener) {
		super();

		this.optionListener = smsListOptionListener;
	}

	/**
	 * Dummy method
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
