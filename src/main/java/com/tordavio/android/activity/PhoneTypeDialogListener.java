/*
 * Adds a phone row to the card editor for the type picked in a dialog. The choice index selects
 * both the type and its label from the activity's parallel arrays.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class PhoneTypeDialogListener implements DialogInterface.OnClickListener {

    final CardEditActivity activity;

    PhoneTypeDialogListener(CardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int i = 0;
        // Only the first choice passes activity.mobileCount as the first argument. Every other
        // choice passes 0.
        if (which == 0) {
            i = this.activity.mobileCount;
        }
        this.activity.addEntryRowWithType(i, 50, this.activity.phoneLayout, "phone", this.activity.phoneTypes[which], this.activity.phoneLabels[which], null, 3);
    }
}
