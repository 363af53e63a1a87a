package com.tordavio.android.view;

import android.content.DialogInterface;

/**
 * A multi choice listener that stores the checked state in the sms list view
 *
 */
final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final SmsListOptionListener optionListener;

	/**
	 * Class constructor with argument.
	 *
	 * @param smsListOptionListener
	 */
	MultiChoiceListener(SmsListOptionListener smsListOptionListener) {
		super();

		this.optionListener = smsListOptionListener;
	}

	/**
	 * Stores whether the option is checked
	 */
	@Override
    public void onClick(DialogInterface dialog, int which,
                        boolean isChecked) {
		// Only the last checked state is kept, whichever option index was toggled. DeleteSmsThread
		// reads it as the pending flag.
		this.optionListener.listView.pending = isChecked;
	}
}
