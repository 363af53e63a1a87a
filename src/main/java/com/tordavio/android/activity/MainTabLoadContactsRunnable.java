/*
 * Loads contacts and their groups only when the contact manager holds none yet, clearing the group
 * table before the groups are loaded. It then sets up the tabs from the current software settings
 * on every run.
 */
package com.tordavio.android.activity;

import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.contacts.LoadType;

final class MainTabLoadContactsRunnable implements Runnable {

	final MainTabActivity activity;

	MainTabLoadContactsRunnable(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
        if (ContactManager.getInstance(activity.context).getContacts() == null) {
            ContactManager.getInstance(activity.context).loadIfNeeded(LoadType.LOAD_CONTACTS_MAME);
            ContactManager.getInstance(activity.context).clearGroupTable();
            ContactManager.getInstance(activity.context).loadGroupContacts();
        }

        SoftwareSettings software = MainTabActivity.appState.getSoftwareSettings();
        activity.setupTabs(software, true);
	}
}
