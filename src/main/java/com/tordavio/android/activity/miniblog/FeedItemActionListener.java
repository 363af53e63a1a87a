/*
 * Handles a choice in the action dialog for one feed and keeps the feed id and reply id it was
 * built with. Items 0 and 1 open the edit screen through the activity's account. Item 2 opens a
 * delete confirmation whose buttons read this listener's fields.
 */
package com.tordavio.android.activity.miniblog;

import android.content.DialogInterface;

import com.tordavio.android.R;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class FeedItemActionListener
    implements android.content.DialogInterface.OnClickListener
{

    FeedItemActionListener(MiniBlogActivity miniblogactivity, int i, int j)
    {
        activity = miniblogactivity;
        feedId = i;
        replyId = j;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch(i)
        {
        // Any index other than 0, 1 or 2 returns without doing anything.
        default:
            return;

        case 0:
            activity.account.openEditForFeed(feedId);
            return;

        case 1:
            activity.account.openEditActivity(feedId, replyId);
            return;

        // Item 2 breaks out of the switch to reach the confirmation dialog below; it is the only
        // case that gets there.
        case 2:
            break;
        }
        (new android.app.AlertDialog.Builder(activity.context)).setTitle(R.string.delete_title).setPositiveButton(R.string.ok_button, new ConfirmDeleteListener(this)).setNegativeButton(R.string.cancel_button, new CancelDeleteListener(this)).show();
    }

    final MiniBlogActivity activity;
    final int feedId;
    final int replyId;
}
