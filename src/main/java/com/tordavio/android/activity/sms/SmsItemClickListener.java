/*
 * Switches the activity to the tapped group, passing the list position as the group index;
 * positions match the indices the long-press menu uses, with 2 being the secret group.
 */
package com.tordavio.android.activity.sms;

import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.contact.model.SortOrderEntry;

/**
 * Listener for group item click events
 */
final class SmsItemClickListener implements AdapterView.OnItemClickListener {
    final SmsActivity activity;

    SmsItemClickListener(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        SortOrderEntry entry = (SortOrderEntry) parent.getAdapter().getItem(
                position);
        activity.switchGroup(entry, position);
    }
}
