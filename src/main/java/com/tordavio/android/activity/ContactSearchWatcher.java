package com.tordavio.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refilters the contacts whenever the search text changes.
 */
final class ContactSearchWatcher implements TextWatcher {
    final DialselectContactActivity activity;

    ContactSearchWatcher(DialselectContactActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        activity.searchKeyword = s.toString();
        new DialselectContactLoadTask(this).execute(activity);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
