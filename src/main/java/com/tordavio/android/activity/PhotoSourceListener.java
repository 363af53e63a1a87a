/*
 * Starts the activity that supplies a contact photo: position 0 launches ContactHelper's pick
 * intent with request code 3021, and position 1 launches the camera intent with 3022. If no
 * installed app can take the intent, the ActivityNotFoundException is caught and a long toast
 * reports it.
 */
package com.tordavio.android.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.util.ContactHelper;

import java.io.File;

final class PhotoSourceListener implements DialogInterface.OnClickListener {
    final PhotoPickClickListener owner;

    PhotoSourceListener(PhotoPickClickListener listener) {
        owner = listener;
    }

    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                try {
                    Intent pickIntent = ContactHelper.createPickIntent();
                    owner.activity.startActivityForResult(pickIntent, 3021);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(owner.activity.context, R.string.photoPickerNotFoundText,
                            Toast.LENGTH_LONG).show();
                }
                break;

            case 1:
                try {
                    // The camera directory is created if missing, and the same photo.jpg path
                    // inside it is used every time; the file is kept on the activity as
                    // cameraFile.
                    ContactActivity.cameraDir.mkdirs();
                    owner.activity.cameraFile = new File(ContactActivity.cameraDir, "photo.jpg");
                    Intent cameraIntent = ContactHelper.createCameraIntent(owner.activity.cameraFile);
                    // The name input loses focus before the camera activity starts.
                    owner.activity.nameInput.clearFocus();
                    owner.activity.startActivityForResult(cameraIntent, 3022);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(owner.activity.context, R.string.photoPickerNotFoundText,
                            Toast.LENGTH_LONG).show();
                }
                break;

            // Any other position does nothing.
            default:
                break;
        }
    }
}
