/*
 * Click listener that just finishes the contact activity; no confirmation dialog is shown.
 */
package com.tordavio.android.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final ContactActivity activity;

    FinishClickListener(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
