/*
 * Handler that turns worker messages into progress and completion UI. BatchDeleteRunnable sends
 * 10010 for progress and 10009 when it finishes, and BatchUpdateRunnable sends 10113 and 10112.
 * Progress values come from the activity's deleteProgress and batchProgress fields, which the
 * workers write before sending.
 */
package com.tordavio.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tordavio.android.R;

final class ContactsListHandler extends Handler {
	final ContactsListActivity activity;

	ContactsListHandler(ContactsListActivity contactsListActivity) {
		this.activity = contactsListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10010:
			if (!Thread.currentThread().isInterrupted())
				activity.progressDialog
						.setProgress(activity.deleteProgress);
			break;
		case 10009:
			if (activity.progressDialog != null) {
				Toast.makeText(activity.context,
						R.string.delete_success, Toast.LENGTH_SHORT)
						.show();
				activity.contactAdapter
						.setData(activity.dataManager.getCurrentGroupContacts(), false);
				activity.refreshList();
				activity.progressDialog.cancel();
			}
			// These resets run even when no dialog exists, so that ContactsListLoadListener can
			// reload again after a delete.
			ContactsListActivity.deleteState = -1;
			ContactsListActivity.idle = true;
			// 清除当前线程的中断标志
			Thread.interrupted();
			break;
		case 10113:
			if (!Thread.currentThread().isInterrupted())
				activity.progressDialog
						.setProgress(activity.batchProgress);
			break;
		case 10112:
			// The update completion path only refreshes the list and leaves deleteState and idle
			// unchanged.
			if (activity.progressDialog == null) {
				break;
			}
			Toast.makeText(activity.context,
					R.string.service_success, Toast.LENGTH_SHORT)
					.show();
			activity.contactAdapter
					.setData(activity.dataManager.getCurrentGroupContacts(), false);
			activity.refreshList();
			activity.progressDialog.cancel();
			break;
		}
		super.handleMessage(msg);
	}
}
