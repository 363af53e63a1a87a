/*
 * Load callback that reloads and redisplays the contacts when loading finishes, but not while a
 * batch delete is running.
 */
package com.tordavio.android.activity;

import android.util.Log;

import com.tordavio.android.contacts.LoadCallback;

final class ContactsListLoadListener implements LoadCallback {
	final ContactsListActivity activity;

	ContactsListLoadListener(ContactsListActivity refreshActivity) {
		this.activity = refreshActivity;
	}

	@Override
	public void onLoaded() {
		// While a delete runs, idle is false or deleteState is 3, so any load that finishes during
		// it is skipped.
		if (ContactsListActivity.idle && ContactsListActivity.deleteState == -1) {
			ContactsListActivity.reloading = false;
			activity.dataManager.reload();
			// reload empties the lists the adapters show until the new load is done
			activity.refreshList();
			long startTime = System.currentTimeMillis();
			activity.loadContacts();
			long endTime = System.currentTimeMillis();
			Log.e("ContactsListActivity", "ContactsListActivity costs "
					+ (endTime - startTime));
		}
	}

}
