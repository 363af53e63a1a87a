/*
 * List adapter that shows SpeedDialContact items as SpeedDialItemView rows and reuses recycled
 * rows by binding the new contact to them.
 */
package com.tordavio.android.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tordavio.android.contact.model.SpeedDialContact;

import java.util.ArrayList;

class SpeedDialAdapter extends BaseAdapter {

	final SpeedDialActivity activity;
	private Context context;
	private ArrayList items;

	public SpeedDialAdapter(SpeedDialActivity speedDialActivity, Context context) {
		super();
		activity = speedDialActivity;
		this.context = context;
	}

	/**
	 * Does not notify the list, so notifyDataSetChanged must follow for the change to show.
	 */
	public void setItems(ArrayList list) {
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (items == null) {
			view = null;
		} else {
			Object obj = items.get(position);
			if (convertView == null) {
				view = new SpeedDialItemView(activity, context);
				((SpeedDialItemView) view)
						.bind((SpeedDialContact) obj);
			} else {
				// A recycled view is cast to SpeedDialItemView, which holds as long as this
				// adapter creates only those.
				view = (SpeedDialItemView) convertView;
				((SpeedDialItemView) view)
						.bind((SpeedDialContact) obj);
			}
		}
		return view;
	}
}
