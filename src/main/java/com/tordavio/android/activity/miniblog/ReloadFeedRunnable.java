/*
 * Runnable for the detail screen that calls refreshReplies on the activity, so reply reloading can
 * be posted to a handler.
 */
package com.tordavio.android.activity.miniblog;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogDetailActivity

final class ReloadFeedRunnable
    implements Runnable
{

    ReloadFeedRunnable(MiniBlogDetailActivity miniblogdetailactivity)
    {
        activity = miniblogdetailactivity;
    }

    @Override
    public void run()
    {
        activity.refreshReplies();
    }

    final MiniBlogDetailActivity activity;
}
