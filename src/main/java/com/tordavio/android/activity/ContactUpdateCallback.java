/*
 * Receives the outcome of a ContactSyncController run for one contact and writes it onto that
 * contact and the activity's loaded and succeeded flags; both outcomes disconnect GmipConfig.
 */
package com.tordavio.android.activity;

import android.content.Context;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.account.ContactSyncController;

final class ContactUpdateCallback extends ContactSyncController {

    final ContactActivity activity;
    final Contact contact2;

    ContactUpdateCallback(ContactActivity contactactivity, Context context, Contact contact1) {
        super(context);
        activity = contactactivity;
        contact2 = contact1;
    }

    /**
     * The key string becomes the cloud id through Long.parseLong, which throws on non-numeric
     * text; flags go back to 0.
     */
    public void onKeyUpdated(String s) {
        contact2.setCloudId(Long.parseLong(s));
        contact2.setFlags(0);
        activity.loaded = true;
        activity.succeeded = true;
        GmipConfig.disconnect();
    }

    /**
     * Failure sets flags to 2 and marks loading done, but leaves succeeded as it was.
     */
    public void onRemoteFailed(String s) {
        contact2.setFlags(2);
        activity.loaded = true;
        GmipConfig.disconnect();
    }
}
