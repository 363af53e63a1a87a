/*
 * Forwards contact-synchronise results to ContactSyncController. A nonzero time goes on as
 * onCountReady. Otherwise the contact list is delivered, and when isAll is set the count and the
 * ip value follow as onTimeUpdate.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.handler.ContactHandler;

import java.util.List;

final class BatchSyncCallback extends ContactHandler {

	final ContactSyncController controller;

	BatchSyncCallback(ContactSyncController service, GimpClient conn) {
		super(conn);
		this.controller = service;
	}

	@Override
	public void onSynchroniseContactResult(List contacts, Integer countStr, Long ip, Boolean isAll, int time) {
		super.onSynchroniseContactResult(contacts, countStr, ip, isAll, time);

		// A nonzero time skips the contact list entirely, even when contacts were passed.
		if (time != 0) {

			this.controller.onCountReady(time);

		} else {
			this.controller.onContactsLoaded(contacts);

			if (isAll) {
				this.controller.onTimeUpdate(countStr.intValue(), ip.longValue());
			}
		}
	}
}
