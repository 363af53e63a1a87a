/*
 * Launches the camera to take a picture to attach to the post being edited.
 */
package com.tordavio.android.activity.miniblog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tordavio.android.util.PhotoFile;

final class CameraClickListener implements View.OnClickListener {
    final MiniBlogEditActivity activity;

    CameraClickListener(MiniBlogEditActivity miniBlogEditActivity) {
        activity = miniBlogEditActivity;
    }

    public void onClick(View v) {
        // Kept on the activity, which saves it across recreation, because the request-code-2
        // branch of its onActivityResult loads the picture from this Uri.
        activity.imageUri = Uri.fromFile(PhotoFile.newPhotoFile());
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", activity.imageUri);
        activity.startActivityForResult(intent, 2);
    }
}
