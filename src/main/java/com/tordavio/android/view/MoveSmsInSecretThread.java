/*
 * Background step for moving a message into group 2. Using a new ContactService keyed by the
 * item's thread id, it sets the group with the item's type as flag. It then removes the item from
 * the SmsListView and, for type 0 items, starts MessageNotificationService. The dialog is
 * cancelled on success and on either caught exception, and the service is closed in finally.
 */
package com.tordavio.android.view;

import android.app.ProgressDialog;
import android.content.Intent;

import com.google.android.mms.MmsException;
import com.tordavio.android.service.MessageNotificationService;
import com.tordavio.android.service.contact.ContactService;

import java.io.UnsupportedEncodingException;

/**
 * A thread for moving messages into the secret address book
 *
 */
final class MoveSmsInSecretThread extends Thread {

	final ProgressDialog dialog;
	final MoveSmsInSecretListener parent;

	/**
	 *
	 * @param moveSmsInSecretListener
	 * @param progressDialog
	 */
	MoveSmsInSecretThread(MoveSmsInSecretListener moveSmsInSecretListener,
			ProgressDialog progressDialog) {
		super();
		this.parent = moveSmsInSecretListener;
		this.dialog = progressDialog;
	}

	/**
	 * run method.
	 *
	 */
	@Override
	public void run() {
		super.run();
		ContactService repository = null;
		try {
			repository = new ContactService(parent.optionListener.listView.context);
			repository.setGroupWithFlag(this.parent.optionListener.item.getThreadId(),
					2, this.parent.optionListener.item
							.getType());
			// The pending argument is passed as a fixed true here, not the view's pending flag.
			this.parent.optionListener.listView.removeSms(this.parent.optionListener.item,
					this.parent.optionListener.listView.mode, true);

			// Only type 0 items start the notification service, with the message text sent as the
			// body extra.
			if (this.parent.optionListener.item.getType() == 0) {
				Intent service = new Intent();
				service.setClass(parent.optionListener.listView.context,
						MessageNotificationService.class);
				service.putExtra("body", this.parent.optionListener.item.getBody());
				this.parent.optionListener.listView.context.startService(service);
			}

			this.dialog.cancel();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			this.dialog.cancel();
		} catch (MmsException e) {
			e.printStackTrace();
			this.dialog.cancel();
		} finally {
			// repository stays null if the ContactService constructor throws, which is why it is
			// checked before close.
			if (repository != null)
				repository.close();
		}
	}
}
