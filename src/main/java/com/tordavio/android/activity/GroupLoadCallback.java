/*
 * Handles both endings of a ContactQueryTask for one contact; each calls the parent handler first,
 * then marks loading done and disconnects GmipConfig.
 */
package com.tordavio.android.activity;

import android.content.Context;

import com.tordavio.android.api.ContactQueryTask;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.gmip.GmipConfig;

final class GroupLoadCallback extends ContactQueryTask {

    final ContactActivity activity;
    final Contact contact;

    GroupLoadCallback(ContactActivity contactactivity, Context context, Contact contact1) {
        super(context);
        activity = contactactivity;
        contact = contact1;
    }

    /**
     * The string given to onError is parsed as the contact's cloud id and flags are reset to 0;
     * onStop sets flags to 1 instead.
     */
    public void onError(String cloudId) {
        super.onError(cloudId);
        contact.setCloudId(Long.parseLong(cloudId));
        contact.setFlags(0);
        activity.loaded = true;
        GmipConfig.disconnect();
    }

    public void onStop() {
        super.onStop();
        contact.setFlags(1);
        activity.loaded = true;
        GmipConfig.disconnect();
    }
}
