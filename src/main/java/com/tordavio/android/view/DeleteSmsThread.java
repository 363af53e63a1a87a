/*
 * Background step started by DeleteSmsListener. It removes the option listener's item from its
 * SmsListView, then cancels the progress dialog.
 */
package com.tordavio.android.view;

import android.app.ProgressDialog;

/**
 * A thread for deleting messages
 *
 */
final class DeleteSmsThread extends Thread {

	final ProgressDialog dialog;
	final DeleteSmsListener parent;

	/**
	 *
	 * @param deleteSmsListener
	 * @param progressDialog
	 */
    DeleteSmsThread(DeleteSmsListener deleteSmsListener,
                           ProgressDialog progressDialog) {
		super();
		this.parent = deleteSmsListener;
		this.dialog = progressDialog;
	}

	/**
	 * run method.
	 *
	 */
	@Override
	public void run() {
		// mode and pending are read at the moment the thread runs; pending is the checkbox state
		// that MultiChoiceListener stores on the list view.
		this.parent.optionListener.listView.removeSms(this.parent.optionListener.item, this.parent.optionListener.listView.mode, this.parent.optionListener.listView.pending);
		this.dialog.cancel();
	}
}
