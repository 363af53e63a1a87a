/*
 * Opens the message compose screen when the bound view is clicked.
 */
package com.tordavio.android.activity.sms;

import android.content.Intent;
import android.view.View;

/**
 * Starts the compose activity
 */
final class ComposeClickListener implements View.OnClickListener {
    final SmsActivity activity;

    ComposeClickListener(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No phone number or group index is added, so compose receives neither, unlike the
        // secret-group path in SecretPasswordOkListener.
        Intent smsIntent = new Intent(activity.context,
                SmsComposeActivity.class);
        activity.context.startActivity(smsIntent);
    }
}
