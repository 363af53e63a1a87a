/*
 * Backs a single-choice color list in which names and background resources are parallel arrays
 * indexed by position, and the checked map holds the chosen name as its only key. getView reuses
 * or creates a ColorItemView, sets its label and background, then checks its radio button only
 * when the row's name is a key in the map; select replaces the chosen name.
 */
package com.tordavio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tordavio.android.view.ColorItemView;

import java.util.HashMap;
import java.util.Map;

public class ColorAdapter extends BaseAdapter {

	private Context context;

	private CharSequence[] names;

	private int[] backgrounds;

	/**
	 * Keys are color names mapped to true; being a key is what marks a row as checked.
	 */
	private Map checked;

	public ColorAdapter(Context context, CharSequence[] names,
			int[] backgrounds, CharSequence checkedColorName) {
		this.context = context;
		this.names = names;
		this.backgrounds = backgrounds;

		this.checked = new HashMap();
		// If checkedColorName matches none of names, no row starts checked.
		checked.put(checkedColorName, true);
	}

	public Map getChecked() {
		return checked;
	}

	public void select(CharSequence colorName) {
		checked.clear();
		// The map was just cleared, so this test always passes and colorName becomes the sole key.
		if (checked.size() == 0) {
			checked.put(colorName, true);
		}
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int which) {
		return names[which];
	}

	@Override
	public long getItemId(int which) {
		return which;
	}

	@Override
	public View getView(int which, View convertView, ViewGroup parent) {
		CharSequence colornName = names[which];
		int background = backgrounds[which];
		View view = null;
		if (convertView == null) {
			view = new ColorItemView(context);
			((ColorItemView) view).setLabel(colornName);
		} else {
			view = convertView;
			((ColorItemView) view).setLabel(colornName);
		}

		view.setBackgroundResource(background);

		// The lookup relies on the name's equals and hashCode, so a String name only matches
		// another String with the same text.
		boolean ch = checked != null && checked.get(colornName) != null ? true
				: false;
		((ColorItemView) view).getRadioButton().setChecked(ch);

		return view;
	}

}
