package com.tordavio.android.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Callback for an item of an AdapterView.
 */
public interface ItemLongClickCallback
{

    /**
     * Called when a view has been clicked.
     * @param parent The AdapterView where the click happened.
     * @param view The view within the AdapterView that was clicked (this will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that was clicked.
     */
    void onItemClick(AdapterView parent, View view, int position, long id);

}
