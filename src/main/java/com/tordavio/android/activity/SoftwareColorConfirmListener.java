/*
 * Confirms a color choice. It finds which color the adapter has checked, stores that color's index
 * in the setting and saves it, and gives the same color to the sort order entry titled with the
 * contact list title. It then rebuilds the settings views.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.R;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.contact.model.SortOrderEntry;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SoftwareColorConfirmListener implements
		DialogInterface.OnClickListener {

	final SettingSoftWareActivity activity;
	final SoftwareSettings item;

	SoftwareColorConfirmListener(
			SettingSoftWareActivity settingSoftWareActivity,
			SoftwareSettings softwareSettings) {
		activity = settingSoftWareActivity;
		item = softwareSettings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Set set = activity.colorAdapter.getChecked()
				.entrySet();
		Iterator itr = set.iterator();
		CharSequence key = "";
		// Only the key of the last entry the iterator returns is kept, and with an empty map key
		// keeps its initial value.
		while (itr.hasNext()) {
			Map.Entry entry = (Map.Entry) itr.next();
			key = (CharSequence) entry.getKey();
		}
		// The index of the matching name becomes selectedColor, so a match at position 3 gives 3.
		// With no match the previous selection stays, and with duplicate names the last one wins.
		for (int i = 0; i < activity.colorNames.length; i++) {
			if (activity.colorNames[i].equals(key))
				activity.selectedColor = i;
		}
		item.setColor(activity.selectedColor);
		MainTabActivity
				.getInstance().getAppState().updateSoftwareSetting(item);
		ContactManager contactMgr = ContactManager.getInstance(activity.context);
		List sorts = contactMgr.getSortOrders();
		String title = activity.context.getString(R.string.contact_linkman_title);
		for (int i = 0; i < sorts.size(); i++) {
			SortOrderEntry entry = (SortOrderEntry) sorts.get(i);
			// Entries are matched by their displayed title, so a change to that string resource
			// changes which entry is recolored.
			if (entry.getTitle().equals(title))
				entry.setColor(activity.selectedColor);
		}
		activity.buildSettingsViews();
	}
}
