/*
 * Back handler for the photo upload screen that closes it without uploading or setting a result.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

final class UploadBackListener implements View.OnClickListener {
    final MiniBlogPhotoUploadActivity activity;

    UploadBackListener(MiniBlogPhotoUploadActivity miniBlogPhotoUploadActivity) {
        activity = miniBlogPhotoUploadActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
