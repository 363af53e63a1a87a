/*
 * Positive button of the delete confirmation dialog. It reads the feed id held by the
 * FeedItemActionListener that built the dialog and asks that activity's account to delete that
 * feed.
 */
package com.tordavio.android.activity.miniblog;

import android.content.DialogInterface;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class ConfirmDeleteListener
    implements android.content.DialogInterface.OnClickListener
{

    ConfirmDeleteListener(FeedItemActionListener feeditemactionlistener)
    {
        parent = feeditemactionlistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        parent.activity.account.deleteFeed(parent.feedId);
    }

    final FeedItemActionListener parent;
}
