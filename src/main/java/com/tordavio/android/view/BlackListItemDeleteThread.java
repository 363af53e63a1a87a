/*
 * Background step for removing a black-list item. In order, it regroups by the entry's time,
 * closes the ContactService it was handed, posts a message carrying the entry to the
 * BlackListActivity handler, starts MessageNotificationService and cancels the progress dialog.
 */
package com.tordavio.android.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;

import com.tordavio.android.activity.BlackListActivity;
import com.tordavio.android.service.MessageNotificationService;
import com.tordavio.android.service.contact.ContactService;

/**
 * A thread that moves the messages of a black list entry into group 2 and notifies the black list activity
 *
 */
final class BlackListItemDeleteThread extends Thread {

    final BlackListItemDeleteListener owner;

    final ContactService smsStore;

    final ProgressDialog dialog;

    /**
     *
     * @param blackListItemDeleteListener
     * @param repository
     * @param progressDialog
     */
    BlackListItemDeleteThread(BlackListItemDeleteListener blackListItemDeleteListener,
                              ContactService repository, ProgressDialog progressDialog) {
        super();
        this.owner = blackListItemDeleteListener;
        this.smsStore = repository;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        super.run();

        // setGroup is keyed by the entry's time value, not its id, and passes group 2. Closing the
        // service right after ends the ContactService the listener created.
        this.smsStore.setGroup(this.owner.itemView.entry.getTime(), 2);
        this.smsStore.close();

        // The item view's context is cast to BlackListActivity, so this only works when the view
        // lives in that activity. The message is obtained from and sent through that activity's
        // handler.
        Message message = ((BlackListActivity) this.owner.itemView.context)
                .getHandler().obtainMessage();
        message.what = 256;

        // The removed entry itself travels as message.obj for the handler to use.
        message.obj = this.owner.itemView.entry;

        ((BlackListActivity) this.owner.itemView.context).getHandler()
                .sendMessage(message);

        Intent service = new Intent();
        service.setClass(this.owner.itemView.context,
                MessageNotificationService.class);
        this.owner.itemView.context.startService(service);

        // The dialog is cancelled last, from this worker thread, after the message is posted and
        // the service is started.
        dialog.cancel();
    }
}
