/*
 * Returns the chosen number to the activity for speed dial. which is the tapped item's index, and
 * since the dialog items are the phones array, phones[which] and labels[which] belong to the same
 * entry.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.contact.model.Contact;

final class SpeedPhoneChoiceListener implements DialogInterface.OnClickListener {

	final SelectContactItemListener parent;

	final Contact contact;

	final String[] phones;

	final String[] labels;

	SpeedPhoneChoiceListener(SelectContactItemListener selectContactItemListener, Contact mcontact, String phonelist[], String labellist[] ) {
		parent = selectContactItemListener;
		contact = mcontact;
		phones = phonelist;
		labels = labellist;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.returnSpeedDial(contact.getName(), phones[which], labels[which]);
	}

}
