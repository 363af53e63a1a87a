/*
 * Shows autocomplete suggestions on a black background. setItems wraps each new list in a fresh
 * AutoCompleteAdapter, and every item click is passed straight to the callback stored by
 * setClickHandler, which has to be set before the first click.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordavio.android.R;

import java.util.List;

public class NewSmsAutoCompleteListView extends ListView implements AdapterView.OnItemClickListener {

	private AutoCompleteAdapter adapter;

	List items;

	Context context;

	private ItemLongClickCallback clickHandler;

	public NewSmsAutoCompleteListView(Context context) {
		super(context);
		this.context = context;
		setCacheColorHint(0);
		setOnItemClickListener(this);
		setBackgroundResource(R.color.black);
	}

	public AutoCompleteAdapter getAdapter() {
		return adapter;
	}

	public void setClickHandler(ItemLongClickCallback itemlongclickcallback) {
		clickHandler = itemlongclickcallback;
	}

	public void setItems(List list) {
		adapter = new AutoCompleteAdapter(this, list);
		// The adapter goes to ListView through super, while getAdapter here returns the typed
		// field.
		super.setAdapter(adapter);
	}

	public void onItemClick(AdapterView adapterview, View view, int position,long id) {
		clickHandler.onItemClick(adapterview, view, position, id);
	}
}
