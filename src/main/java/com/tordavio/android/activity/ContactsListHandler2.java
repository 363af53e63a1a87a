/*
 * Main-thread handler for the contact list with three message codes. 20000 redraws the contact
 * list. 20001 redraws the group list and reloads contacts when the collect group is shown. 20002
 * shows the group prompt toast. Any other code falls through with no effect.
 */
package com.tordavio.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.AttributionToast;

import java.util.List;

final class ContactsListHandler2 extends Handler {
	final ContactsListActivity activity;

	ContactsListHandler2(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 20000) {
			activity.contactAdapter.notifyDataSetChanged();
		} else if (msg.what == 20001) {
			activity.groupListView.getAdapter()
					.notifyDataSetChanged();
			int groupId = activity.dataManager.getCurrentGroupId();
			int collectGroupId = activity.dataManager.getCollectGroupId();
			// Only when the collect group is the current group are its contacts fetched again and
			// pushed into the list.
			if (groupId == collectGroupId) {
				List<Contact> contactList = activity.dataManager
						.getGroupContacts(groupId);
				activity.reloadGroupList(contactList);
			}
		} else if (msg.what == 20002) {
			// The prompt is shown only while PropertyDao.firstLaunch is false. The "first"
			// property is committed as false before the toast is built.
			if (!PropertyDao.firstLaunch) {
				PropertyDao propertyDao = new PropertyDao(
						activity);
				propertyDao.setProperty("first",
						Boolean.valueOf(false));
				propertyDao.commit();
				LinearLayout transRoot = (LinearLayout) LayoutInflater
						.from(activity.context).inflate(
								R.layout.groupprompt, null);

				TextView intoText = (TextView) transRoot
						.findViewById(R.id.contact_prompt_text);
				intoText.setText(activity
						.getString(R.string.contact_group_prompt));
				activity.promptToast = new AttributionToast(
						activity.context);
				Display display = activity.getWindowManager()
						.getDefaultDisplay();
				// Top gravity, shifted 100 px left and down by a thirteenth of the display height,
				// e.g. 1280 / 13 = 98 px on a display 1280 px high.
				activity.promptToast.setGravity(Gravity.TOP, -100,
						display.getHeight() / 13);
				activity.promptToast.setView(transRoot);
				activity.promptToast.start();
				// A new Handler on this thread stops and clears the toast after 6000 ms through
				// ClearPromptRunnable.
				new Handler().postDelayed(new ClearPromptRunnable(this), 6000);
			}
		}
	}
}
