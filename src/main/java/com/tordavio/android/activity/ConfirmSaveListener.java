/*
 * Save button of a confirmation dialog: it passes the activity's contact, context and the activity
 * itself to ContactHelper.confirmSave, then calls notifyContactsChanged on the activity.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.util.ContactHelper;

final class ConfirmSaveListener implements DialogInterface.OnClickListener {

    final ContactActivity activity;

    ConfirmSaveListener(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        ContactHelper.confirmSave(activity.contact, activity.context, activity);
        activity.notifyContactsChanged();
    }
}
