/*
 * Dialog button listener used where a choice should be dismissed without any action; its onClick
 * is empty.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ContactsListIgnoreListener implements
		android.content.DialogInterface.OnClickListener {
	final ContactsListActivity activity;

	ContactsListIgnoreListener(ContactsListActivity contactsListActivity) {
		this.activity = contactsListActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing need to do
	}
}
