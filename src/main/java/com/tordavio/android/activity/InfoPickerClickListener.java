/*
 * Opens the information-label dialog after copying infoLabelList into activity.labels, the array
 * InfoItemListener indexes, so the dialog's positions and the array stay in step even if the list
 * later shrinks.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.view.View;

import com.tordavio.android.R;

class InfoPickerClickListener implements View.OnClickListener {
    final ContactActivity activity;

    InfoPickerClickListener(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    public void onClick(View view) {
        activity.labels = (String[]) ContactActivity.infoLabelList
                .toArray(new String[ContactActivity.infoLabelList.size()]);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity.context);
        dialog.setTitle(R.string.contact_edit_information)
                .setItems(activity.labels, new InfoItemListener(this))
                .show();
    }
}
