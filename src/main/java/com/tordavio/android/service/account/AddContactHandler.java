/*
 * Reports the outcome of an add-contact reply to a ContactSyncController: a zero result code calls
 * onKeyUpdated with the contact name, and any other code calls onRemoteFailed with it.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.ump.addContactRep;
import com.tordavio.android.gmip.handler.ContactHandler;

final class AddContactHandler extends ContactHandler {
    
    final ContactSyncController listener;

	AddContactHandler(ContactSyncController listener, GimpClient client) {
		super(client);
		this.listener=listener;
	}
	@Override
	public void onAddContactRep(addContactRep notify) {
		if (notify.getResult().getCode() == 0) {
			listener.onKeyUpdated(notify.getContactName());
		} else {
			listener.onRemoteFailed(notify.getContactName());
		}
	}

	
}
