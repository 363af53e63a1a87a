/*
 * A dialog click handler for the sms option dialog that ignores every click; the
 * SmsListOptionListener it stores is never read.
 */
package com.tordavio.android.view;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener{
	
	final SmsListOptionListener optionListener;

	/**
	 * Class constructor with argument.
	 *
	 * @param optionListener 
	 */
	NoOpClickListener(SmsListOptionListener optionListener) {
		super();

		this.optionListener = optionListener;
	}

	/**
	 * Dummy method
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {}

}
