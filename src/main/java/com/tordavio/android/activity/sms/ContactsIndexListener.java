/*
 * Waits for a contacts index load that reports status 2, then schedules the activity's refresh
 * runnable on its handler; any other command or status is ignored.
 */
package com.tordavio.android.activity.sms;

import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.contacts.LoadListener;
import com.tordavio.android.contacts.LoadType;

/**
 * Contacts index load listener
 */
public class ContactsIndexListener implements LoadListener {
    final SmsActivity activity;

    public ContactsIndexListener(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadRequest(ContactManager contactManager, LoadType cmd,
                              int status) {
        if (status == 2
                && LoadType.LOAD_CONTACTS_INDEX == cmd) {
            // Posting queues the refresh on the handler's thread to run after this callback
            // returns, instead of running it here.
            activity.handler.post(activity.refreshRunnable);
        }
    }
}
