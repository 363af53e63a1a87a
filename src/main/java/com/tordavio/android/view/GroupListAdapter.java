package com.tordavio.android.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.util.ThemeHelper;

import java.util.List;

/**
 * Rows of the group panel: a colour bar, the group name and its count. The row at the list's
 * selectedIndex is highlighted.
 */
public class GroupListAdapter extends BaseAdapter {
	private GroupListView listView;
	private List groups;

	public GroupListAdapter(GroupListView listView, List groups) {
		this.listView = listView;
		this.groups = groups;
	}

	public int getCount() {
		return groups.size();
	}

	public Object getItem(int position) {
		return groups.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SortOrderEntry group = (SortOrderEntry) groups.get(position);
		LinearLayout row = new LinearLayout(listView.context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// The SMS tab (group index 1) keeps a colour resource in the weight of its first row.
		int color = ThemeHelper.getColorDrawable(group.getWeight());
		View colorView = new View(listView.context);
		colorView.setBackgroundResource(color != 0 ? color : group.getWeight());
		row.addView(colorView, new LinearLayout.LayoutParams(8, 48));
		TextView name = new TextView(listView.context);
		name.setText(group.getNickname());
		name.setPadding(10, 0, 10, 0);
		row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
		TextView count = new TextView(listView.context);
		count.setText(String.valueOf(listView.groupIndex == 1 ? group.getTotal() : group.getRank2()));
		count.setPadding(0, 0, 10, 0);
		row.addView(count);
		row.setBackgroundResource(position == listView.selectedIndex ? R.drawable.group_item_selected : 0);
		return row;
	}
}
