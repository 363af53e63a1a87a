/*
 * Dialog button listener that deliberately performs nothing when clicked, leaving the dialog to
 * its default handling.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ContactsListDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final ContactsListActivity activity;

	ContactsListDismissListener(ContactsListActivity contactsListActivity) {
		this.activity = contactsListActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing need to do
	}

}
