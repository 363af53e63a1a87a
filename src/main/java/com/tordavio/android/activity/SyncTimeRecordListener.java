/*
 * On click, saves the current time through PropertyDao under "logintime" when the action is
 * "login", or under "tag_sync_time" when it is "sync". Any other action writes nothing, and each
 * write is committed at once.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.service.contact.PropertyDao;

import java.util.Date;

final class SyncTimeRecordListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;
	final String action;

	SyncTimeRecordListener(ContactsListActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	public void onClick(DialogInterface dialog, int which) {
		// equals is called on action, so action must not be null.
		if (action.equals("login")) {
			PropertyDao propertyDao = new PropertyDao(
					activity.context);
			propertyDao.setProperty(
					"logintime", new Date());
			propertyDao.commit();
		}
		if (action.equals("sync")) {
			PropertyDao propertyDao = new PropertyDao(
					activity.context);
			propertyDao.setProperty("tag_sync_time",
					new Date());
			propertyDao.commit();
		}

	}

}
