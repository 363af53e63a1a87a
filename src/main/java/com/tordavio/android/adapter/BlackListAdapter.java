/*
 * Shows blacklist entries; each row is a new BlackListItemView built with the shared title and
 * bound to the entry at that position, and setItems swaps the backing list without calling
 * notifyDataSetChanged.
 */
package com.tordavio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.BlackListItemView;

import java.util.List;

public class BlackListAdapter extends BaseAdapter {
	private List items;
	private String title;
	private Context context;

	public BlackListAdapter(Context context, List items, String title) {
		this.context = context;
		this.title = title;
		this.setItems(items);
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list widget asks for no views.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (ThemeHelper.isEmpty2(items)) {
			return null;
		}
		Object item = items.get(position);
		BlackListItemView view = null;
		// view was set to null just above, so this branch is always taken and convertView is not
		// reused.
		if (view == null) {
			view = new BlackListItemView(context, title);
			view.bind((BlackListEntry2) item);
		} else {
			view = null;
		}
		return view;
	}

}
