/*
 * Background step for moving a message out of the secret group. At the lowest thread priority, it
 * sets the item's thread to group 4 through a new ContactService and closes the service. For type
 * 0 items it starts MessageNotificationService with the body, then cancels the progress dialog.
 */
package com.tordavio.android.view;

import android.app.ProgressDialog;
import android.content.Intent;

import com.tordavio.android.service.MessageNotificationService;
import com.tordavio.android.service.contact.ContactService;

/**
 * A thread for moving messages out of the secret address book
 *
 */
final class MoveSmsOutSecretThread extends Thread {

	final ProgressDialog dialog;
	final MoveSmsOutSecretListener parent;

	/**
	 *
	 * @param moveSmsOutSecretListener
	 * @param progressDialog
	 */
	MoveSmsOutSecretThread(MoveSmsOutSecretListener moveSmsOutSecretListener,
			ProgressDialog progressDialog) {
		super();
		this.parent = moveSmsOutSecretListener;
		this.dialog = progressDialog;
	}

	/**
	 * run method.
	 *
	 */
	@Override
	public void run() {
		super.run();
		setPriority(MIN_PRIORITY);
		ContactService repository = new ContactService(parent.optionListener.listView.context);

		// Group 4 here, where MoveSmsOutSecretAndSyncThread passes 2 for the same step.
		repository.setGroup(this.parent.optionListener.item.getThreadId(), 4);
		repository.close();

		// Only type 0 items start the notification service, with the message text sent as the body
		// extra.
		if (this.parent.optionListener.item.getType() == 0) {
			Intent service = new Intent();
			service.setClass(this.parent.optionListener.listView.context,
					MessageNotificationService.class);
			service.putExtra("body", this.parent.optionListener.item.getBody());
			this.parent.optionListener.listView.context.startService(service);
		}
		this.dialog.cancel();
	}
}
