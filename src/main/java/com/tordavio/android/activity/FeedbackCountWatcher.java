package com.tordavio.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows the characters left out of 140 as the feedback text is typed.
 */
final class FeedbackCountWatcher implements TextWatcher {
    final ServiceActivity activity;
    final TextView countView;

    FeedbackCountWatcher(ServiceActivity activity, TextView countView) {
        this.activity = activity;
        this.countView = countView;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        countView.setText(String.valueOf(140 - s.length()));
    }
}
