/*
 * Background loop that deletes the listener's ids one at a time, 100 ms apart, and reports
 * progress through the activity's handler.
 */
package com.tordavio.android.activity;

import android.os.Message;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.util.ContactHelper;

import java.util.List;

final class BatchDeleteRunnable implements Runnable {
	final BatchDeleteListener parent;

	BatchDeleteRunnable(BatchDeleteListener batchDeleteListener) {
		this.parent = batchDeleteListener;
	}

	@Override
	public void run() {
		// deleteState 3 makes ContactsListLoadListener skip reloads until the 10009 message resets
		// it.
		ContactsListActivity.deleteState = 3;
		List allList = parent.activity.dataManager.getAllContacts();
		for (int i = 0; i < parent.remaining; i++) {
			if (parent.activity.dataManager
					.deleteContact(parent.ids[i])) {
				int isIn = ContactHelper.indexOfContact(
						parent.ids[i], allList);
				if (isIn != -1) {
					parent.activity.dataManager
							.removeContact((Contact) allList
									.get(isIn));
				}
				// deleteProgress moves only when a delete succeeds, so after a failed id the bar
				// stays at the last success.
				parent.activity.deleteProgress = i + 1;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			int realValue = i + 1;
			// A message is sent after every fifth item and after the last. With 12 ids, items 5
			// and 10 send 10010 and item 12 sends 10009.
			if (realValue % 5 == 0 && i > 0 || realValue == parent.remaining) {
				Message msg = new Message();
				msg.what = realValue == parent.remaining ? 10009 : 10010;
				parent.activity.handler.sendMessage(msg);
			}
		}
	}

}
