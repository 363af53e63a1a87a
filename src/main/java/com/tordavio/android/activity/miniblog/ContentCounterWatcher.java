/*
 * Keeps the edit screen's remaining-character counter and its empty-text prompt in step with the
 * post text as it changes.
 */
package com.tordavio.android.activity.miniblog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ContentCounterWatcher implements TextWatcher {
    final MiniBlogEditActivity activity;
    private final int maxLength = 140;

    ContentCounterWatcher(MiniBlogEditActivity miniBlogEditActivity) {
        activity = miniBlogEditActivity;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // Shows 140 minus the current length, so 150 typed characters show -10. The count can go
        // negative.
        activity.countText.setText(String.valueOf(140 - length));
        if (length == 0) {
            activity.promptText.setVisibility(View.VISIBLE);
        } else if (activity.promptText.getVisibility() == View.VISIBLE && length > 0) {
            activity.promptText.setVisibility(View.GONE);
        }
    }
}
