package com.tordavio.android.view;

import android.content.DialogInterface;

import com.tordavio.android.activity.sms.SmsActivity;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.contacts.SmsHelper;

import java.util.List;

/**
 * An on click listener for sms items long click that switches the sms activity to another sms group
 *
 */
final class SmsActionListener implements DialogInterface.OnClickListener {

	final SmsListOptionListener optionListener;

	/**
	 * Class constructor with argument.
	 *
	 * @param smsListOptionListener
	 */
	SmsActionListener(SmsListOptionListener smsListOptionListener) {
		super();

		this.optionListener = smsListOptionListener;
	}

	/**
	 * Switches to the sms group at index 2
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SmsHelper helper = new SmsHelper(this.optionListener.listView.context);
		// The group list must hold at least three entries, or get(2) throws. The context must be
		// an SmsActivity, or the cast throws.
		List<SortOrderEntry> list = helper.buildSmsGroups();
		((SmsActivity) this.optionListener.listView.context).switchGroup(list.get(0x2), 0x2);
	}
}
