/*
 * Marks the tapped color as selected in the color adapter by its label text and redraws the list.
 * The tapped view must be a ColorItemView, or the cast throws a ClassCastException.
 */
package com.tordavio.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.view.ColorItemView;

final class SoftwareColorItemClickListener implements
		AdapterView.OnItemClickListener {

	final SettingSoftWareActivity activity;

	SoftwareColorItemClickListener(
			SettingSoftWareActivity settingSoftWareActivity) {
		activity = settingSoftWareActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ColorItemView current = (ColorItemView) view;
		activity.colorAdapter.select(current.getColorView().getText());
		activity.colorAdapter.notifyDataSetChanged();
	}

}
