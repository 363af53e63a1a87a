/*
 * Callback that reports a clicked view together with its index.
 */
package com.tordavio.android.view;

import android.view.View;

public interface IndexedClickListener
{

    void onIndexedClick(View view, int index);

}
