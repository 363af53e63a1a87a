/*
 * List adapter that shows SyncRecord items as SyncHistoryItemView rows. Those rows are inner views
 * of SyncHistory, so they are created through the history instance.
 */
package com.tordavio.android.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tordavio.android.contact.model.SyncRecord;

import java.util.ArrayList;

class SyncHistoryAdapter extends BaseAdapter {

	final SyncHistory history;
	private Context context;
	private ArrayList items;

	public SyncHistoryAdapter(SyncHistory syncHistory, Context context) {
		super();
		history = syncHistory;
		this.context = context;
	}

	public ArrayList getItems() {
		// Returns the held list itself rather than a copy.
		return items;
	}

	public void setItems(ArrayList list) {
		// Does not notify the list, so notifyDataSetChanged must follow, as
		// SyncHistoryDeleteListener does.
		items = list;
	}

	public int getCount() {
		// A null list counts as empty, so the list asks for no rows before setItems.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (items == null) {
			view = null;
		} else {
			Object obj = items.get(position);
			if (convertView == null) {
				view = history.new SyncHistoryItemView(context);
				((SyncHistory.SyncHistoryItemView) view)
						.bindRecord((SyncRecord) obj);
			} else {
				// Recycled rows are rebound to the new record rather than rebuilt.
				view = (SyncHistory.SyncHistoryItemView) convertView;
				((SyncHistory.SyncHistoryItemView) view)
						.bindRecord((SyncRecord) obj);
			}
		}
		return view;
	}
}
