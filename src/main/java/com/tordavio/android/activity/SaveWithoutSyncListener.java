/*
 * Later button of the sync question. It saves the contact through saveContact(false), with the
 * sync flag cleared.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class SaveWithoutSyncListener implements DialogInterface.OnClickListener {
	final ContactSaveListener parent;

	SaveWithoutSyncListener(ContactSaveListener saveListener) {
		this.parent = saveListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.saveContact(false);
	}
}
