/*
 * Dialog button listener with an empty onClick, so the click triggers no action of its own.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ContactsListCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final ContactsListActivity activity;

	ContactsListCancelListener(ContactsListActivity contactsListActivity) {
		this.activity = contactsListActivity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}

}
