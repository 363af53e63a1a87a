package com.tordavio.android.view;

import android.content.DialogInterface;

final class NoOpBlackListItemListener implements DialogInterface.OnClickListener {
    /**
     * Black list item whose dialog owns this button. The empty onClick leaves closing to the
     * dialog.
     */
    final BlackListItemView itemView;

    /**
     * Class constructor with argument.
     *
     * @param view
     */
    NoOpBlackListItemListener(final BlackListItemView view) {
        super();

        this.itemView = view;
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
