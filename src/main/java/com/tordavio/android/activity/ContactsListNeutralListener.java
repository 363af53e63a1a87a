/*
 * Neutral-style dialog button listener whose onClick intentionally does nothing beyond the
 * dialog's own handling.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ContactsListNeutralListener implements
		android.content.DialogInterface.OnClickListener {
	final ContactsListActivity activity;

	ContactsListNeutralListener(ContactsListActivity contactsListActivity) {
		this.activity = contactsListActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing need to do
	}

}
