/*
 * Background task that calls updateGroup with one uri for the first count contacts and reports
 * overall success in a toast. doInBackground calls prepareSelection first. onPostExecute unboxes
 * the result into showUpdateResult, which also cancels the activity's progress dialog, so that
 * dialog must exist before the task starts.
 */
package com.tordavio.android.activity;

import android.net.Uri;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.task.UserTask;

import java.util.List;

final class BatchUpdateTask extends UserTask {
	final ContactsListActivity activity;
	final int count;
	final Uri uri;
	final List contacts;

	BatchUpdateTask(ContactsListActivity activity, int selectedCount,
			Uri uri2, List selectedContacts) {
		this.activity = activity;
		this.count = selectedCount;
		this.uri = uri2;
		this.contacts = selectedContacts;
	}

	@Override
	public Object doInBackground(Object... arg0) {
		activity.prepareSelection();
		int result = 0;
		for (int i = 0; i < count; i++) {
			result += activity
					.updateGroup(uri, ((Contact) contacts.get(i)).getId()) ? 1
					: 0;
		}
		// True only when every update succeeded. A count of 0 also gives true.
		return result == count;
	}

	public void showUpdateResult(Boolean result) {
		super.onPostExecute(result);
		activity.progressDialog.cancel();
		if (result.booleanValue())
			Toast.makeText(activity.context,
					R.string.service_success, Toast.LENGTH_SHORT)
					.show();
		else
			Toast.makeText(activity.context, R.string.service_fail,
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPostExecute(Object paramObject) {
		showUpdateResult((Boolean) paramObject);
	}
}
