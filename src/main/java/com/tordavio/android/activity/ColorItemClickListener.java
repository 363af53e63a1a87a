/*
 * Marks the tapped color as the adapter's selection, keyed by the text of the item's color view,
 * then redraws the list. ColorPickListener later reads this selection from getChecked().
 */
package com.tordavio.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.view.ColorItemView;

final class ColorItemClickListener implements AdapterView.OnItemClickListener {

	final ContactsListActivity activity;

	ColorItemClickListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast assumes every item view in this list is a ColorItemView.
		ColorItemView colorItemView = (ColorItemView) view;
		activity.colorAdapter.select(
				colorItemView.getColorView()
						.getText());
		activity.colorAdapter.notifyDataSetChanged();
	}

}
