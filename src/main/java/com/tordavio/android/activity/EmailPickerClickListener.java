/*
 * Opens the email-label dialog after copying emailLabelList into activity.labels, the array
 * EmailItemListener indexes by the position the dialog reports, so each position keeps its label
 * for that dialog.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.view.View;

import com.tordavio.android.R;

class EmailPickerClickListener
        implements View.OnClickListener {

    final ContactActivity activity;

    EmailPickerClickListener(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    public void onClick(View view) {
        activity.labels = ((String[]) ContactActivity.emailLabelList
                .toArray(new String[ContactActivity.emailLabelList.size()]));
        (new AlertDialog.Builder(activity.context)).setTitle(
                R.string.contact_edit_email).setItems(activity.labels,
                new EmailItemListener(this)).show();
    }
}
