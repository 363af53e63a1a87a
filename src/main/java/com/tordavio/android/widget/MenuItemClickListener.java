package com.tordavio.android.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Callback from MenuDialog; the dialog is already cancelled when it is called.
 */
public interface MenuItemClickListener {
	/**
	 * 
	 * @param parent
	 * The AdapterView where the click happened.
	 * @param view
	 * The view within the AdapterView that was clicked (this will be a view provided by the adapter)
	 * @param position
	 * The position of the view in the adapter.
	 * @param id
	 * The row id of the item that was clicked.
	 */
	void onItemClick2(AdapterView parent, View view, int position, long id);

}
