/*
 * Positive button of the sync question. It saves the edited contact with saveContact(true), so the
 * sync flag is set.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class SaveWithSyncListener implements DialogInterface.OnClickListener {
	final ContactSaveListener parent;

	SaveWithSyncListener(ContactSaveListener saveListener) {
		this.parent = saveListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.saveContact(true);
	}
}
