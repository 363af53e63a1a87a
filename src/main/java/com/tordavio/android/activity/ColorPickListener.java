/*
 * Applies the color chosen in the color dialog to a group. It finds the checked color's position
 * in colorNames, stores that position as the group's weight and saves it. It then recolors the
 * header and color bar only when that group is the one currently shown.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.view.View;

import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.util.ThemeHelper;

import java.util.Map;
import java.util.Set;

final class ColorPickListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;
	final SortOrderEntry group;

	ColorPickListener(ContactsListActivity activity, SortOrderEntry group) {
		this.activity = activity;
		this.group = group;
	}

	public void onClick(DialogInterface dialog, int which) {

		CharSequence wallpaperResource = "";
		Set<?> resElementSet = activity.colorAdapter
				.getChecked().entrySet();
		// The loop keeps the key of the last entry it visits, so with more than one checked entry
		// the map's iteration order decides the result.
		for (Object resElement : resElementSet) {
			wallpaperResource = (CharSequence) ((Map.Entry<?, ?>) resElement).getKey();
		}
		// Every name is compared, so if a name repeats, the last matching index wins. If none
		// matches, colorIndex keeps whatever value it held before.
		for (int i = 0; i < activity.colorNames.length; i++) {
			if (activity.colorNames[i]
					.equals(wallpaperResource)) {
				activity.colorIndex = i;
			}
		}
		group.setWeight(activity.colorIndex);
		activity.dataManager.updateGroupColor(group);
		// Only the currently displayed group changes the header and color bar. Other groups just
		// get their row in the group list redrawn.
		if (activity.dataManager.getCurrentGroupId() == group
				.getOrder()) {
			activity.colorBar.setVisibility(View.VISIBLE);
			int wallpaResource = ThemeHelper
					.getColorDrawable(activity.colorIndex);
			activity.headerView.setBackgroundResource(wallpaResource);
			activity.colorBar.setBackgroundResource(wallpaResource);
		}
		activity.groupListView.getAdapter()
				.notifyDataSetChanged();
	}

}
