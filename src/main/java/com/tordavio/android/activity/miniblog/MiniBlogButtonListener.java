/*
 * Click handler that shows a short toast with a fixed message on the main miniblog screen and does
 * nothing else.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;
import android.widget.Toast;

import com.tordavio.android.R;

final class MiniBlogButtonListener implements View.OnClickListener {
    final MiniBlogActivity activity;

    MiniBlogButtonListener(MiniBlogActivity mainMiniBlogFrame) {
        activity = mainMiniBlogFrame;
    }

    public void onClick(View v) {
        Toast.makeText(activity.context, activity.getString(R.string.miniblog_button_message),
                Toast.LENGTH_SHORT).show();
    }
}
