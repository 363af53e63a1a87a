/*
 * Builds and shows the long-press menu for a group row, keyed by its position. Each position gets
 * its own clear item and progress message, and the message is stored in clearingMessage for
 * GroupDeleteConfirmListener. The secret group at position 2 also gets list and password items,
 * but only while it is open. The locked field is shared state that GroupLockedCheckListener writes
 * and GroupDeleteThread reads.
 */
package com.tordavio.android.activity.sms;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Long click listener for group items
 */
final class SmsItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SmsActivity activity;
    String clearingMessage;
    /**
     * Starts false and then keeps the last checkbox state written by GroupLockedCheckListener.
     */
    boolean locked;

    SmsItemLongClickListener(SmsActivity activity) {
        this.activity = activity;
        this.locked = false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        List<String> menuItems = new ArrayList<String>();
        SortOrderEntry item = (SortOrderEntry) parent.getItemAtPosition(position);
        // Position 2 opens its menu only while the message list shows that group and is visible,
        // as it is after a correct password in SecretPasswordSubmitListener; otherwise a hint
        // dialog is shown and the long press is consumed.
        if (position == 2) {
            // Secret group only offers its menu while it is open
            if (activity.smsListView.getMode() == position
                    && activity.smsListView.getVisibility() == View.VISIBLE) {
                menuItems.add(activity.context.getString(
                        R.string.sms_group_show_secret_list));
                menuItems.add(activity.context.getString(
                        R.string.sms_group_change_secret_password));
            } else {
                DialogUtils.showTitleDialog(activity.context.getString(
                        R.string.sms_group_only_into_secret_can_long),
                        activity.context);
                return true;
            }
        }
        if (position == 0) {
            menuItems.add(activity.context.getString(R.string.sms_group_clear));
            clearingMessage =
                    activity.context.getString(R.string.sms_group_clearing);
        } else if (position == 1) {
            menuItems.add(activity.context
                    .getString(R.string.sms_group_clear_draft));
            clearingMessage =
                    activity.context.getString(R.string.sms_group_clearing_draft);
        } else if (position == 2) {
            // The secret group's clear item lands at index 2, after its two extra items, which is
            // the order GroupActionClickListener's switch expects.
            menuItems.add(activity.context
                    .getString(R.string.sms_group_clear_secret));
            clearingMessage =
                    activity.context.getString(R.string.sms_group_clearing_secret);
        } else if (position == 3) {
            menuItems.add(activity.context
                    .getString(R.string.sms_group_clear_favorite));
            clearingMessage =
                    activity.context.getString(R.string.sms_group_clearing_favorite);
        } else if (position == 4) {
            menuItems.add(activity.context
                    .getString(R.string.sms_group_clear_garbage));
            clearingMessage =
                    activity.context.getString(R.string.sms_group_clearing_garbage);
        } else {
            // Positions above 4 add no item, so the menu opens empty, but a clearing message is
            // still set.
            clearingMessage =
                    activity.context.getString(R.string.sms_group_clearing);
        }
        new AlertDialog.Builder(activity.context).setItems(
                menuItems.toArray(new String[0]),
                new GroupActionClickListener(this, position, item)).show();
        // Returning true consumes the long press, so the regular item click does not also fire.
        return true;
    }
}
