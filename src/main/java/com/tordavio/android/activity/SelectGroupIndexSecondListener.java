/*
 * Writes the tapped item's position into selectedGroupIndex. This index is read later by listeners
 * that index into a group list.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class SelectGroupIndexSecondListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;

	SelectGroupIndexSecondListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.selectedGroupIndex = which;
	}

}
