package com.tordavio.android.view;

import android.content.DialogInterface;

/**
 * An on click listener for sms items long click that just does nothing
 *
 */
final class NoOpClickListener3 implements DialogInterface.OnClickListener {

	/**
	 * Option listener whose sms long-click dialog owns this button. The empty onClick leaves
	 * closing to the dialog.
	 */
	final SmsListOptionListener optionListener;

	/**
	 * Class constructor with argument.
	 *
	 * @param smsListOptionListener
	 */
	NoOpClickListener3(SmsListOptionListener smsListOptionListener) {
		super();

		this.optionListener = smsListOptionListener;
	}

	/**
	 * Dummy method
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
