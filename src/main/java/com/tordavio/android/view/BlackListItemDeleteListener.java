/*
 * Handles the confirming click for a black-list item. It clears the secret mark on the entry
 * through a ContactService and shows a progress dialog. It then passes that same service and
 * dialog to a BlackListItemDeleteThread, which finishes the work off the UI thread.
 */
package com.tordavio.android.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.tordavio.android.R;
import com.tordavio.android.service.contact.ContactService;

/**
 * Listener that moves a black list entry out of the secret address book
 *
 */
final class BlackListItemDeleteListener implements DialogInterface.OnClickListener {
    final BlackListItemView itemView;

    BlackListItemDeleteListener(BlackListItemView blackListItemView) {
        super();
        this.itemView = blackListItemView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final ContactService smsStore = new ContactService(this.itemView.context);
        // unsetSecret runs here, on the UI thread, before the thread starts. The service is closed
        // later by the thread, not here.
        smsStore.unsetSecret(this.itemView.entry.getId());

        ProgressDialog progress = new ProgressDialog(this.itemView.context);
        progress.setMessage(this.itemView.context
                .getString(R.string.sms_moving_out_secret));
        progress.show();

        Thread thread = new BlackListItemDeleteThread(this, smsStore, progress);
        thread.start();
    }
}
