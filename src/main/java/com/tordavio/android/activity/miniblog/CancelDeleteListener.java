/*
 * Negative button of the delete confirmation dialog that FeedItemActionListener builds. Its click
 * does nothing, so choosing it only closes the dialog.
 */
package com.tordavio.android.activity.miniblog;

import android.content.DialogInterface;

final class CancelDeleteListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelDeleteListener(FeedItemActionListener feeditemactionlistener)
    {
        parent = feeditemactionlistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final FeedItemActionListener parent;
}
