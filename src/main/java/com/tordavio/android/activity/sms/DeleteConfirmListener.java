/*
 * Runs when the user confirms the batch delete. It takes the adapter's current selection, leaves
 * selection mode, shows a progress dialog and hands the selection to a DeleteThreadsTask on its
 * own thread. The title, delete bar, tab and title icon are restored at once while the deletion
 * goes on in the background.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;
import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.util.DialogUtils;

import java.util.List;

/**
 * Confirm delete selected messages
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final SmsSelectionActionListener parent;

    DeleteConfirmListener(SmsSelectionActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List deleteItems = parent.activity.smsListView.getAdapter()
                .getSelection();
        // An empty or null selection returns before any UI change, so the screen stays in
        // selection mode.
        if (deleteItems == null || deleteItems.size() == 0) {
            return;
        }

        // Delete messages in background thread
        parent.activity.smsListView.getAdapter().setSelectionMode(false);
        // Stored on the activity because DeleteThreadsTask cancels this same dialog when it
        // finishes.
        parent.activity.progressDialog = DialogUtils
                .createProgressDialog(parent.activity.getString(R.string.contact_batch_delete),
                        parent.activity.context);
        parent.activity.progressDialog.show();

        new DeleteThreadsTask(this, deleteItems).start();

        parent.activity.titleName.setText(parent.activity.context
                .getString(R.string.my_sms));
        parent.activity.deleteButtonLayout.setVisibility(View.GONE);
        MainTabActivity.getInstance().selectTab(0);
        parent.activity.titleIcon.setVisibility(View.VISIBLE);
    }
}
