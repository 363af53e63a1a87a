/*
 * Exports the activity's current contact through ContactHelper.exportContact, passing null as the
 * first argument and the activity's context.
 */
package com.tordavio.android.activity;

import android.view.View;

import com.tordavio.android.util.ContactHelper;

final class ExportClickListener implements View.OnClickListener {
    final ContactActivity activity;

    ExportClickListener(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    public void onClick(View view) {
        ContactHelper.exportContact(null, activity.contact, activity.context);
    }
}
