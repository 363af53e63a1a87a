/*
 * Opens the detail screen for a tapped contact row by firing the
 * "android.intent.action.detailcontact" intent with the contact's id and action_type 2. Taps on
 * rows that are not ContactItemView do nothing.
 */
package com.tordavio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.view.ContactItemView;

/**
 * 单击联系人后打开联系人详情。
 * 
 */
final class ContactItemClickListener2 implements AdapterView.OnItemClickListener {

	final ContactsListActivity activity;

	ContactItemClickListener2(ContactsListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view instanceof ContactItemView) {
			ContactItemView itemView = (ContactItemView) view;
			// The contact is also kept on the activity as selectedContact for later actions.
			activity.selectedContact = itemView.getContact();
			Intent detailContact = new Intent(
					"android.intent.action.detailcontact");
			Bundle extras = new Bundle();
			// The value of getRevision is what this code passes as the contact id under "abId".
			extras.putInt("abId", activity.selectedContact.getRevision());
			extras.putInt("action_type", 2);
			detailContact.putExtras(extras);
			activity.startActivity(detailContact);
		}
	}

}
