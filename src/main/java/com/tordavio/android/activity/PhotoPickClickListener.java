/*
 * Shows a dialog listing the R.array.media_button strings as photo sources; PhotoSourceListener
 * treats position 0 as the pick intent and position 1 as the camera intent.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.view.View;

import com.tordavio.android.R;

final class PhotoPickClickListener implements View.OnClickListener {
    final ContactActivity activity;

    PhotoPickClickListener(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    public void onClick(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity.context);
        dialog.setTitle(R.string.contact_edit_select_photo)
                .setItems(activity.getResources().getStringArray(R.array.media_button), new PhotoSourceListener(this))
                .show();
    }
}
