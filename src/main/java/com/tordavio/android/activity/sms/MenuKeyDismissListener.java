/*
 * Dismisses the dialog it listens on when the menu key arrives, and returns false for every key so
 * the event is never marked as consumed.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyDismissListener implements DialogInterface.OnKeyListener {
    final SmsActivity smsActivity;

    MenuKeyDismissListener(SmsActivity activity) {
        smsActivity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dialog.dismiss();
        }

        return false;
    }
}
