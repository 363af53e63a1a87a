/*
 * Background task for deletes of 20 or fewer contacts. ContactHelper.deleteContacts removes all
 * the ids in one call, and the result is shown when the task completes. The task sets deleteState
 * to 3 while working and sets it back to -1 itself, because no handler message ends this path.
 */
package com.tordavio.android.activity;

import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.task.UserTask;
import com.tordavio.android.util.ContactHelper;

final class SingleDeleteTask extends UserTask {
	final BatchDeleteListener parent;

	SingleDeleteTask(BatchDeleteListener batchDeleteListener) {
		this.parent = batchDeleteListener;
	}

	@Override
	public Object doInBackground(Object... arg0) {
		ContactsListActivity.deleteState = 3;
		// True only when the returned count equals the number of ids. With 5 ids and 4 deleted,
		// the failure toast appears.
		return Boolean.valueOf(ContactHelper
				.deleteContacts(parent.ids, parent.activity.context) == parent.ids.length);
	}

	public void showDeleteResult(Boolean result) {
		super.onPostExecute(result);
		ContactsListActivity.deleteState = -1;
		parent.activity.progressDialog.cancel();
		if (result.booleanValue()) {
			Toast.makeText(parent.activity.context,
					R.string.delete_success, Toast.LENGTH_SHORT)
					.show();
			parent.activity.contactAdapter
					.setData(parent.activity.dataManager
							.getCurrentGroupContacts(),
							false);
			parent.activity.refreshList();
		} else {
			Toast.makeText(parent.activity.context,
					R.string.delete_fail, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onPostExecute(Object paramObject) {
		showDeleteResult((Boolean) paramObject);
	}
}
