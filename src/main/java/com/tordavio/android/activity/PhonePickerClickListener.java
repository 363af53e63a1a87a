/*
 * Opens the phone-type dialog straight from activity.phoneLabels, the same array PhoneItemListener
 * indexes and compares against; unlike the other pickers it makes no copy of a label list first.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.view.View;

import com.tordavio.android.R;

class PhonePickerClickListener
        implements View.OnClickListener {

    final ContactActivity activity;

    PhonePickerClickListener(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    public void onClick(View view) {
        (new AlertDialog.Builder(activity.context)).setTitle(
                R.string.contact_edit_phone).setItems(activity.phoneLabels,
                new PhoneItemListener(this)).show();
    }
}
