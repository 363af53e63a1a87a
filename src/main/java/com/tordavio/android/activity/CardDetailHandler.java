/*
 * Drives the card detail screen through handler messages. Code 258 cancels the progress dialog and
 * posts 308, and 308 opens CardEditActivity for a result. Code 259 only cancels the dialog, and
 * 512 also shows a connection error toast. Any other code does nothing.
 */
package com.tordavio.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tordavio.android.R;

final class CardDetailHandler extends Handler {

    final CardDetailActivity activity;

    CardDetailHandler(CardDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Intent intent;
        switch (msg.what) {
            case 258:
                // card loaded: open the editor
                activity.progressDialog.cancel();
                Message mes2 = activity.handler.obtainMessage();
                mes2.what = 308;
                activity.handler.sendMessage(mes2);
                break;
            // Reached through case 258, so the editor starts in its own message after the dialog
            // is cancelled. Its request code 259 is what the activity gets back in
            // onActivityResult.
            case 308:
                intent = new Intent();
                intent.setClass(activity, CardEditActivity.class);
                activity.startActivityForResult(intent,
                        259);
                break;
            case 259:
                activity.progressDialog.cancel();
                break;
            case 512:
                activity.progressDialog.cancel();
                Toast.makeText(activity.context, activity.getString(R.string.service_login_connect_error), Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }
}
