/*
 * Pushes loaded feeds into the shared list view in order: first the repost map, then the items if
 * no adapter exists yet, then a change notice.
 */
package com.tordavio.android.activity.miniblog;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class FeedListUpdateRunnable
    implements Runnable
{

    FeedListUpdateRunnable(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public void run()
    {
        MiniBlogActivity.blogList.setParams(activity.blogMap);
        // A null adapter means setItems has to supply the items before the change notice below.
        if(MiniBlogActivity.blogList.getAdapter() == null)
            MiniBlogActivity.blogList.setItems(MiniBlogActivity.blogItems);
        if(MiniBlogActivity.blogList.getAdapter() != null)
            MiniBlogActivity.blogList.getAdapter().notifyDataSetChanged();
        // An empty list is passed to setItems again, even when an adapter already existed.
        if(MiniBlogActivity.blogItems.size() == 0)
            MiniBlogActivity.blogList.setItems(MiniBlogActivity.blogItems);
    }

    final MiniBlogActivity activity;
}
