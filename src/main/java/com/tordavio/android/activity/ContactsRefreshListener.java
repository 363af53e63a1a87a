/*
 * Dialog button handler that calls the activity's contactRefresher.refresh(). Closing the dialog
 * is left to the dialog itself.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ContactsRefreshListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;

	ContactsRefreshListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.contactRefresher.refresh();
	}

}
