/*
 * Runs the contact's action when a dialog button is pressed, passing the contact's revision and
 * the context to ContactHelper.performAction, then closes the host activity if one was supplied.
 */
package com.tordavio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tordavio.android.contact.model.Contact;

final class ActionClickListener implements DialogInterface.OnClickListener {

    final Contact item;
    final Context context;
    /**
     * May be null, in which case the click only performs the action and nothing is finished.
     */
    final Activity activity;

    ActionClickListener(final Contact item, final Context context,
                        final Activity activity) {
        this.item = item;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ContactHelper.performAction(this.item.getRevision(), this.context);
        if (this.activity != null) {
            this.activity.finish();
        }
    }
}
