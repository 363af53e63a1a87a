/*
 * Opens the call-log detail screen when a row of the blacklist screen is tapped, but only when the
 * tapped view is a BlackListItemView and the owning BlackListActivity shows the "black" list. The
 * entry's name and phone number travel to the detail screen as intent extras.
 */
package com.tordavio.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.view.BlackListItemView;

final class BlackListItemClickListener implements AdapterView.OnItemClickListener {
	final BlackListActivity activity;
	BlackListItemClickListener(BlackListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (view instanceof BlackListItemView) {
			// With the literal on the left, a null type compares false, so nothing opens and
			// nothing throws.
			if ("black".equals(activity.type)) {
				BlackListEntry2 blackInfo = ((BlackListItemView)view).getEntry();
				Intent intent = new Intent(activity.appContext, BlackListCallLogDetailActivity.class);
				intent.putExtra("name", blackInfo.getName());
				intent.putExtra("phoneNumber", blackInfo.getPhoneNumber());
				activity.appContext.startActivity(intent);
			}
		}
	}
}
