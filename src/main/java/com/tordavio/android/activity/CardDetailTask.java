package com.tordavio.android.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tordavio.android.contact.model.ContactBuilder;
import com.tordavio.android.api.ContactQueryTask;

/**
 * Passes query results to the activity's handler, always after the superclass callback.
 */
final class CardDetailTask extends ContactQueryTask {

    final CardDetailActivity activity;

    CardDetailTask(CardDetailActivity activity2, Context context,
            Handler handler) {
        super(context, handler);
        activity = activity2;
    }

    @Override
    public void onNoCard() {
        super.onNoCard();
        Message msg = activity.handler.obtainMessage();
        // 259 makes CardDetailHandler close the progress dialog; 258 makes it open the editor.
        msg.what = 259;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onCardLoaded(ContactBuilder builder) {
        super.onCardLoaded(builder);
        Message msg = activity.handler.obtainMessage();
        msg.what = 258;
        activity.handler.sendMessage(msg);
    }
}
