/*
 * Click listener whose only job is to call the activity's refreshContacts.
 */
package com.tordavio.android.activity;

import android.view.View;

final class ContactsListRefreshListener implements View.OnClickListener {
	final ContactsListActivity activity;

	ContactsListRefreshListener(ContactsListActivity contactsListActivity) {
		this.activity = contactsListActivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.refreshContacts();
	}

}
