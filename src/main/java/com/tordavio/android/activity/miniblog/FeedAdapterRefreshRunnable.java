/*
 * Posted to redraw the feed list. If the shared list view already has an adapter, it tells the
 * adapter the data changed; with no adapter it does nothing.
 */
package com.tordavio.android.activity.miniblog;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class FeedAdapterRefreshRunnable
    implements Runnable
{

    FeedAdapterRefreshRunnable(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public void run()
    {
        if(MiniBlogActivity.blogList.getAdapter() != null)
            MiniBlogActivity.blogList.getAdapter().notifyDataSetChanged();
    }

    final MiniBlogActivity activity;
}
