/*
 * Handles the four buttons of the batch-delete bar by view id: select all, invert selection,
 * confirm and cancel. Confirm does not delete directly; it opens a dialog whose locked checkbox
 * sets the activity's clearPending flag and whose OK button hands over to DeleteConfirmListener.
 * Cancel leaves edit mode and undoes the title, tab and icon changes made when edit mode was
 * entered.
 */
package com.tordavio.android.activity.sms;

import android.app.AlertDialog;
import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;

/**
 * Batch operation button click listener
 */
final class SmsSelectionActionListener implements View.OnClickListener {
    final SmsActivity activity;

    SmsSelectionActionListener(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sms_delete_selectAll: // Select all button
                activity.smsListView.getAdapter().fillSelection();
                // Selection mode is set again after the selection changes, then
                // notifyDataSetChanged redraws the rows.
                activity.smsListView.getAdapter().setSelectionMode(true);
                activity.smsListView.getAdapter().notifyDataSetChanged();
                break;
            case R.id.sms_delete_select_reverse: // Invert selection
                activity.smsListView.getAdapter().toggleSelection();
                activity.smsListView.getAdapter().setSelectionMode(true);
                activity.smsListView.getAdapter().notifyDataSetChanged();
                break;
            case R.id.sms_delete_ok: // Confirm delete
                // Ask whether locked messages are deleted as well
                String[] dialogItems = new String[] {
                    activity.context.getString(R.string.sms_delete_locked_sms)
                };
                // The checkbox starts unchecked, and clearPending changes only when the user ticks
                // or unticks it.
                boolean[] dialogCheck = new boolean[] {
                    false
                };

                new AlertDialog.Builder(activity.context)
                    .setTitle(R.string.delete_title)
                    .setMultiChoiceItems(dialogItems, dialogCheck,
                            new DeleteLockedCheckListener(this))
                    .setPositiveButton(R.string.ok_button,
                            new DeleteConfirmListener(this))
                    .setNegativeButton(R.string.cancel_button,
                            new DeleteCancelListener(this)).show();
                break;
            case R.id.sms_delete_cancel: // Cancel delete
                // A null currentKeyword leaves the title unchanged.
                if (activity.currentKeyword != null) {
                    activity.titleName.setText(activity.currentKeyword);
                }
                activity.deleteButtonLayout.setVisibility(View.GONE);
                MainTabActivity.getInstance().selectTab(0);
                activity.smsListView.getAdapter().setSelectionMode(false);
                // Clearing the selection here means the next edit session starts empty.
                activity.smsListView.getAdapter().getSelection().clear();
                activity.smsListView.getAdapter().notifyDataSetChanged();
                activity.titleIcon.setVisibility(View.VISIBLE);
                break;
        }
    }
}
