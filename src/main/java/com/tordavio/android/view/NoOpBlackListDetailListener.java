package com.tordavio.android.view;

import android.content.DialogInterface;

/**
 * An on-click listener for list view items long click that just does nothing
 *
 */
final class NoOpBlackListDetailListener implements DialogInterface.OnClickListener {

    /**
     * Detail view whose long-click dialog owns this button. The empty onClick leaves closing to
     * the dialog.
     */
    final BlackListCallLogDetailView view;

    /**
     * Class constructor with argument.
     *
     * @param blackListCallLogDetailView
     */
    NoOpBlackListDetailListener(BlackListCallLogDetailView blackListCallLogDetailView) {
        super();

        this.view = blackListCallLogDetailView;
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
