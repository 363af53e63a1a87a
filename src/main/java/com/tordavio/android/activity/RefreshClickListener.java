/*
 * Click listener that just calls showGroupDialog on the contact activity and ignores the clicked
 * view.
 */
package com.tordavio.android.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final ContactActivity activity;

    RefreshClickListener(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    public void onClick(View view) {
        activity.showGroupDialog();
    }
}
