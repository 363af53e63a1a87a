/*
 * Worker loop that calls updateGroup with the given uri for the first count contacts, 100 ms
 * apart, and posts progress to the activity's handler.
 */
package com.tordavio.android.activity;

import android.net.Uri;
import android.os.Message;

import com.tordavio.android.contact.model.Contact;

import java.util.List;

final class BatchUpdateRunnable implements Runnable {
	final ContactsListActivity activity;
	final int count;
	final Uri uri;
	final List contacts;

	BatchUpdateRunnable(ContactsListActivity activity, int selectedCount,
			Uri uri2, List selectedContacts) {
		this.activity = activity;
		this.count = selectedCount;
		this.uri = uri2;
		this.contacts = selectedContacts;
	}

	@Override
	public void run() {
		for (int i = 0; i < count; i++) {
			if (activity
					.updateGroup(uri, ((Contact) contacts.get(i)).getId())) {
				activity.batchProgress = i + 1;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			int realValue = i + 1;
			// Same timing as the delete loop: 10113 after every fifth item and 10112 after the
			// last. When count is 7, item 5 sends 10113 and item 7 sends 10112.
			if (realValue % 5 == 0 && i > 0 || realValue == count) {
				Message msg = new Message();
				msg.what = realValue == count ? 10112
						: 10113;
				activity.handler.sendMessage(msg);
			}
		}
	}

}
