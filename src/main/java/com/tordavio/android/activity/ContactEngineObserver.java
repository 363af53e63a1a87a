/*
 * Listens for contact-engine load requests, and each call clears the activity's contactChanged
 * flag. When a contacts-index load reports status 2, it copies the engine's contacts into the
 * activity and posts the activity's refresh task to its handler, so the refresh runs on that
 * handler's thread.
 */
package com.tordavio.android.activity;

import android.util.Log;

import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.contacts.LoadListener;
import com.tordavio.android.contacts.LoadType;

public class ContactEngineObserver implements LoadListener{
	
	final DialActivity activity;
	
	public ContactEngineObserver(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	public void onLoadRequest(ContactManager engine, LoadType type, int status) {
		activity.contactChanged = false;
		Log.e("*************************ContactEngineObserver","ContactEngineObserver");
		if (status == 2) {
			if (LoadType.LOAD_CONTACTS_INDEX == type) {
				activity.contacts = ContactManager.getInstance(activity.getApplicationContext()).getContacts();
				activity.handler.post(activity.refreshTask);
			}
		}
	}

}
