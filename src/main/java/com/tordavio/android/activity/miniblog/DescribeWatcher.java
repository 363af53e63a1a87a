package com.tordavio.android.activity.miniblog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the description hint label only while the description is empty.
 */
final class DescribeWatcher implements TextWatcher {
    final MiniBlogPhotoUploadActivity activity;

    DescribeWatcher(MiniBlogPhotoUploadActivity miniBlogPhotoUploadActivity) {
        activity = miniBlogPhotoUploadActivity;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.describeText.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
    }
}
