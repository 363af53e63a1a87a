package com.tordavio.android.activity.miniblog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the photo name hint label only while the name is empty.
 */
final class PhotoNameWatcher implements TextWatcher {
    final MiniBlogPhotoUploadActivity activity;

    PhotoNameWatcher(MiniBlogPhotoUploadActivity miniBlogPhotoUploadActivity) {
        activity = miniBlogPhotoUploadActivity;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.photoNameLabel.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
    }
}
