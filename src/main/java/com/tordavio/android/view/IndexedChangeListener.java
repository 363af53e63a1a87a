package com.tordavio.android.view;

import android.view.View;

/**
 * Called back when the user changes a toggle button.
 */
public interface IndexedChangeListener
{

    /**
     * index is the value the toggle was registered with in toggleRows.
     */
    void onIndexedChange(View view, int index);

}
