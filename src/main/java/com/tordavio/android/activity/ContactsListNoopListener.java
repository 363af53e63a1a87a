/*
 * Placeholder dialog click listener: it holds the activity but takes no action when clicked.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ContactsListNoopListener implements
		android.content.DialogInterface.OnClickListener {

	final ContactsListActivity activity;

	ContactsListNoopListener(ContactsListActivity contactsListActivity) {
		this.activity = contactsListActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
