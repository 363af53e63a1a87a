/*
 * Dialog confirm listener that exports contacts to activity.exportPath through ContactHelper,
 * passing null as the third argument, and then refreshes the list.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.util.ContactHelper;

final class ContactsListExportListener implements
		android.content.DialogInterface.OnClickListener {
	final ContactsListActivity activity;

	ContactsListExportListener(ContactsListActivity contactsListActivity) {
		this.activity = contactsListActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ContactHelper.exportContacts(activity.exportPath,
				activity, null);
		activity.refreshList();
	}
}
