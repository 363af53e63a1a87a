/*
 * Click listener that only forwards to the activity's pickRingtone method and ignores the clicked
 * view.
 */
package com.tordavio.android.activity;

import android.view.View;

final class EditActionClickListener implements View.OnClickListener {

    final ContactActivity activity;

    EditActionClickListener(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    public void onClick(View view) {
        activity.pickRingtone();
    }
}
