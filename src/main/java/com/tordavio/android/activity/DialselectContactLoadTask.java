/*
 * Filters the dial-select contacts by the current search keyword and shows the result. The
 * filtering runs in onPreExecute and the display in onPostExecute, both on the main thread, while
 * the background step returns at once. The filtered list is kept in a field between those two
 * steps. The screen's clear layout, count label and adapter are then updated from that list.
 */
package com.tordavio.android.activity;

import android.os.AsyncTask;
import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;

import java.util.List;

class DialselectContactLoadTask extends AsyncTask<DialselectContactActivity, Void, Void> {
    private List contacts;

    final ContactSearchWatcher owner;

    DialselectContactLoadTask(ContactSearchWatcher owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(DialselectContactActivity... dialActivities) {
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        contacts = owner.activity.selection.filterByQuery(owner.activity.contacts, owner.activity.searchKeyword);
    }

    @Override
    protected void onPostExecute(Void result) {
        showContacts(result);
    }

    protected void showContacts(Void result) {
        super.onPostExecute(result);
        // The clear-input layout shows only while a keyword is typed, and is gone when the keyword
        // is empty.
        if (StringUtils.isNotEmpty(owner.activity.searchKeyword)) {
        	owner.activity.deleteLayout.setVisibility(View.VISIBLE);
		} else {
			owner.activity.deleteLayout.setVisibility(View.GONE);
		}
        // A result the helper finds empty counts as zero, so the label ends in ':0' after the
        // dial-contact text.
        if (ThemeHelper.isNotEmpty(contacts)) {
        	owner.activity.contactCount = contacts.size();
		} else {
			owner.activity.contactCount = 0;
		}
        owner.activity.countText.setText(owner.activity.getString(R.string.dial_contact) + ":" + owner.activity.contactCount);
        owner.activity.contactAdapter.setData(contacts, false);
        owner.activity.contactAdapter.notifyDataSetChanged();
    }
}
