/*
 * Handles profile upload outcomes for the card editor. Code 256 closes the progress dialog, shows
 * the success toast, returns result 258 and finishes the activity. Code 257 closes the dialog and
 * shows the failure toast, leaving the editor open for another try. Any other code is ignored.
 */
package com.tordavio.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tordavio.android.R;

final class CardEditHandler extends Handler {

    final CardEditActivity activity;

    CardEditHandler(CardEditActivity activity2) {
        activity = activity2;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 256:
                activity.progressDialog.cancel();
                Toast.makeText(activity.context,
                        activity.getString(R.string.service_card_up_profile_success),
                        Toast.LENGTH_SHORT).show();
                activity.setResult(258);
                activity.finish();
                break;
            case 257:
                activity.progressDialog.cancel();
                Toast.makeText(activity.context,
                        activity.getString(R.string.service_card_up_profile_failure),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
