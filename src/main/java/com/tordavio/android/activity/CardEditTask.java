/*
 * Upload task for the card editor that turns its callbacks into messages on the activity's
 * handler: onError posts 256 and onStop posts 257, the two codes CardEditHandler switches on. Each
 * callback first runs the superclass version.
 */
package com.tordavio.android.activity;

import android.content.Context;
import android.os.Message;

import com.tordavio.android.api.ContactQueryTask;

final class CardEditTask extends ContactQueryTask {

    final CardEditActivity activity;

    CardEditTask(CardEditActivity activity2, Context context) {
        super(context);
        activity = activity2;
    }

    @Override
    public void onError(String id) {
        super.onError(id);
        Message message = activity.handler.obtainMessage();
        message.what = 256;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onStop() {
        super.onStop();
        Message message = activity.handler.obtainMessage();
        message.what = 257;
        activity.handler.sendMessage(message);
    }
}
