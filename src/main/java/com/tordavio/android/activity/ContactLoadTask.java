/*
 * Reloads the dial screen's call history. doInBackground reads call logs through a new
 * CallLogHelper, copies them into the activity's callLogs, lets the activity merge contact details
 * in and sorts them. onPostExecute then gives the sorted list to the adapter as dial history and
 * clears the contactChanged flag.
 */
package com.tordavio.android.activity;

import com.tordavio.android.contact.model.CallLogEntry;
import com.tordavio.android.contacts.CallLogHelper;
import com.tordavio.android.adapter.DialType;
import com.tordavio.android.task.UserTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ContactLoadTask extends UserTask {

	final DialActivity activity;

	/**
	 * Raw list from loadCallLogs, used only to seed the copy below.
	 */
	private List contacts;

	ContactLoadTask(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	@SuppressWarnings("all")
	public List doInBackground(Object p[]) {

        if (activity.context != null) {
            activity.callLogManager = new CallLogHelper(activity.context);
            contacts = activity.callLogManager.loadCallLogs();
			// 重新加载通话记录
			// A fresh list is filled here; the adapter keeps showing the old one until
			// onPostExecute hands it this one on the main thread.
			activity.callLogs = new ArrayList(contacts);

			// 根据联系人信息更新通话记录
			activity.updateContactInfo();
			// A CallLogEntry instance serves as the comparator that fixes the display order.
			Collections.sort(activity.callLogs,
					new CallLogEntry());

			return activity.callLogs;

        } else {
        	return null;
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        List result = (List) obj;
        showAllContacts(result);
    }

    public void showAllContacts(List result) {
    	
        super.onPostExecute(result);

		// A null result or no adapter yet leaves the flag and the shown list as they were.
		if (result != null && activity.contactAdapter != null) {

			activity.contactAdapter.setCallLogs((ArrayList) result, DialType.DIALHOSTORY.ordinal());
			activity.contactAdapter.notifyDataSetChanged();
			activity.contactChanged = false;
		}
	}
}
