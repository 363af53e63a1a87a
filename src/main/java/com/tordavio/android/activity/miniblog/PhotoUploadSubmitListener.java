/*
 * Validates and sends the photo upload form. A missing or empty name shows an alert and stops.
 * Otherwise the bytes, name and description are copied into photoInfo and handed to the uploader.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

import com.tordavio.android.R;

final class PhotoUploadSubmitListener
    implements android.view.View.OnClickListener
{

    PhotoUploadSubmitListener(MiniBlogPhotoUploadActivity miniblogphotouploadactivity)
    {
        activity = miniblogphotouploadactivity;
    }

    @Override
    public void onClick(View view)
    {
        // A null name field counts as an empty name, so in that case no other field is read and no
        // upload starts.
        if(activity.photoNameEdit == null || activity.photoNameEdit.getText().length() == 0)
        {
            (new android.app.AlertDialog.Builder(activity.context)).setTitle(activity.context.getResources().getString(R.string.album_photo_name_not_null)).setPositiveButton(activity.context.getResources().getString(R.string.ok_button), new EmptyNameDialogListener(this)).show();
            return;
        }
        activity.photoInfo.setPosterData(activity.photoBytes);
        activity.photoInfo.setDisplay(activity.photoNameEdit.getText().toString());
        activity.photoInfo.setInfo(activity.describeEdit.getText().toString());
        // an unset album id falls back to 0
        if(activity.photoInfo.getAmount() == 0x7fffffff)
            activity.photoInfo.setAmount(0);
        activity.uploader.uploadPhoto(activity.photoInfo);
    }

    final MiniBlogPhotoUploadActivity activity;
}
