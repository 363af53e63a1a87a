package com.tordavio.android.view;

import android.content.DialogInterface;

/**
 * An on click listener for list view items long click that just does nothing
 *
 */
final class NoOpCallLogDetailListener implements DialogInterface.OnClickListener {

    /**
     * Call log detail view whose long-click dialog owns this button. The empty onClick leaves
     * closing to the dialog.
     */
    final CallLogDetailView view;

    /**
     * Class constructor with argument.
     *
     * @param callLogDetailView
     */
    NoOpCallLogDetailListener(CallLogDetailView callLogDetailView) {
        super();

        this.view = callLogDetailView;
    }

    /**
     * Dummy method
     *
     * @param dialog the dialog instance
     * @param which the clicked button or item
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
