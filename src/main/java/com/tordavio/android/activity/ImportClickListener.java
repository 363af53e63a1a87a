/*
 * Imports the activity's current contact by passing it and the activity's context to
 * ContactHelper.importContact; the clicked view is not used.
 */
package com.tordavio.android.activity;

import android.view.View;

import com.tordavio.android.util.ContactHelper;

final class ImportClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ImportClickListener(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    public void onClick(View view) {
        ContactHelper.importContact(activity.contact, activity.context);
    }
}
