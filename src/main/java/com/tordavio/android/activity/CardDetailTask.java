/*
 * Reports card lookup results to the card detail activity as handler messages. It posts 258 when a
 * contact builder arrives, and 259 when none arrives and also as soon as the task starts. The
 * activity's handler decides what each code does: in CardDetailHandler, 259 cancels the progress
 * dialog and 258 leads to the editor.
 */
package com.tordavio.android.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tordavio.android.contact.model.ContactBuilder;
import com.tordavio.android.api.ContactQueryTask;

final class CardDetailTask extends ContactQueryTask {

    final CardDetailActivity activity;

    CardDetailTask(CardDetailActivity activity2, Context context,
            Handler handler) {
        super(context, handler);
        activity = activity2;
    }

    @Override
    public void onInfoLoaded(ContactBuilder builder) {
        super.onInfoLoaded(builder);
        if (builder != null) {
            onCardLoaded(builder);
        } else {
            onNoCard();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onNoCard();
    }

    void onNoCard() {
        Message msg = activity.handler.obtainMessage();
        msg.what = 259;
        activity.handler.sendMessage(msg);
    }

    void onCardLoaded(ContactBuilder builder) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 258;
        activity.handler.sendMessage(msg);
    }
}
