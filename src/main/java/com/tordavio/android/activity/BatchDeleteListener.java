/*
 * Confirms a contact delete dialog and deletes the ids it was built with, picking the path by
 * count. More than 20 ids run on a plain thread (BatchDeleteRunnable) behind a horizontal progress
 * dialog, which the activity's handler updates and closes. 20 or fewer run as a SingleDeleteTask
 * behind a simple progress dialog. Both paths store their dialog in activity.progressDialog, which
 * the worker code cancels when it finishes.
 */
package com.tordavio.android.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.tordavio.android.R;
import com.tordavio.android.util.DialogUtils;

final class BatchDeleteListener implements
		android.content.DialogInterface.OnClickListener {
	final ContactsListActivity activity;
	final int[] ids;
	int remaining;

	BatchDeleteListener(ContactsListActivity contactsListActivity, int[] deleteList) {
		this.activity = contactsListActivity;
		this.ids = deleteList;
		this.remaining = ids.length;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Example: 21 ids take the threaded path, while exactly 20 take the task path.
		if (ids.length > 20) {
			activity.progressDialog = DialogUtils
					.createProgressDialog(activity.getString(R.string.contact_batch_delete),
							activity.context);
			activity.progressDialog.setIcon(R.drawable.alert_dialog_icon);
			activity.progressDialog.setMax(remaining);
			activity.progressDialog.setTitle(activity.getString(R.string.contact_delete));
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			activity.progressDialog.setIndeterminate(false);
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
			// 删除期间不重新加载联系人列表
			ContactsListActivity.idle = false;
			Thread deleteThread = new Thread(
					new BatchDeleteRunnable(this));
			deleteThread.start();
		} else {
			activity.progressDialog = DialogUtils
					.createProgressDialog(activity.getString(R.string.contact_batch_delete),
							activity.context);
			activity.progressDialog.show();
			new SingleDeleteTask(this)
					.execute(new Object[0]);
		}
	}

}
