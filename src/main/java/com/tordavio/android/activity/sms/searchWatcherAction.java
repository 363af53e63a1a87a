package com.tordavio.android.activity.sms;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box watcher: filters the conversations on every change and shows the clear button only
 * while there is text.
 */
final class searchWatcherAction implements TextWatcher {
    final SmsActivity activity;

    searchWatcherAction(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.deleteLayout.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        activity.filterConversations(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
