/*
 * Opens the contact-way chooser: it copies the current econnectionLabelList into activity.labels
 * and lists that copy, so positions stay fixed for that dialog even if the list later shrinks.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.view.View;

import com.tordavio.android.R;

class ContactWayPickerClickListener
        implements View.OnClickListener {

    final ContactActivity activity;

    ContactWayPickerClickListener(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    public void onClick(View view) {
        activity.labels = ((String[]) ContactActivity.econnectionLabelList
                .toArray(new String[ContactActivity.econnectionLabelList.size()]));
        (new AlertDialog.Builder(activity.context)).setTitle(
                R.string.contact_edit_contactway).setItems(activity.labels,
                new ContactWayItemListener(this)).show();
    }
}
