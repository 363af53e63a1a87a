/*
 * Worker thread that loads the stored profile and asks the task to sync from the profile's
 * timestamp, or from 0 when there is no usable one.
 */
package com.tordavio.android.activity;

import com.tordavio.android.gmip.support.ProfileStore;
import com.tordavio.android.contact.model.ContactBuilder;
import com.tordavio.android.api.ContactQueryTask;

final class CardDetailLoadThread extends Thread {

    final CardDetailActivity activity;
    final ContactQueryTask task;

    CardDetailLoadThread(CardDetailActivity activity2,
            ContactQueryTask cardDetailTask) {
        activity = activity2;
        task = cardDetailTask;
    }

    @Override
    public void run() {
        ContactBuilder card = ProfileStore.loadProfile(activity.context);
        // A null card, a timestamp of 0 or less, or Long.MAX_VALUE all fall back to 0, while a
        // timestamp of 5 syncs from 5.
        if (card != null && card.getTimestamp() > 0 && card.getTimestamp() != Long.MAX_VALUE)
            task.syncById(card.getTimestamp());
        else
            task.syncById(0L);
    }
}
