/*
 * Back button handler for the edit screen that closes it without sending and without setting a
 * result.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

final class EditBackListener implements View.OnClickListener {
    final MiniBlogEditActivity activity;

    EditBackListener(MiniBlogEditActivity miniBlogEditActivity) {
        activity = miniBlogEditActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
