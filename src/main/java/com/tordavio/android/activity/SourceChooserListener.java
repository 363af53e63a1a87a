/*
 * Handles the photo source dialog of the card editor. Choice 0 launches ContactHelper's pick
 * intent with request code 3021. Choice 1 starts a camera capture through a CameraLauncher kept on
 * the activity. Other indices do nothing.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.tordavio.android.api.CameraLauncher;
import com.tordavio.android.util.ContactHelper;

final class SourceChooserListener implements DialogInterface.OnClickListener {

    final CardEditActivity activity;

    SourceChooserListener(CardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent = ContactHelper.getPickIntent();
                ((Activity) this.activity.context)
                        .startActivityForResult(intent, 3021);
                return;
            case 1:
                // A new launcher is made on each choice and stored in activity.photoPicker rather
                // than a local, so it stays reachable from the activity after this call.
                this.activity.photoPicker = new CameraLauncher(this.activity.context);
                this.activity.photoPicker.takePhoto();
                return;
            default:
                return;
        }
    }
}
