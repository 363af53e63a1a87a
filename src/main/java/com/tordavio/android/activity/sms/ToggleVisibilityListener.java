/*
 * Toggles the group panel and its divider together, so this listener keeps both in the same
 * visibility state.
 */
package com.tordavio.android.activity.sms;

import android.view.View;

/**
 * Switch listener to show or hide group view
 */
final class ToggleVisibilityListener implements View.OnClickListener {
    final SmsActivity activity;

    ToggleVisibilityListener(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden, so an INVISIBLE panel is treated as shown and is set to
        // GONE.
        if (activity.groupLayout.getVisibility() == View.GONE) {
            activity.groupLayout.setVisibility(View.VISIBLE);
            activity.groupDividingLine.setVisibility(View.VISIBLE);
        } else {
            activity.groupLayout.setVisibility(View.GONE);
            activity.groupDividingLine.setVisibility(View.GONE);
        }
    }
}
