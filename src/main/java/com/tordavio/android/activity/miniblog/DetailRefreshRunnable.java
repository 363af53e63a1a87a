/*
 * Posted to the detail screen's handler. Once a decoded feed photo exists it puts the photo in one
 * of two views, then refreshes the counts.
 */
package com.tordavio.android.activity.miniblog;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogDetailActivity

final class DetailRefreshRunnable
    implements Runnable
{

    DetailRefreshRunnable(MiniBlogDetailActivity miniblogdetailactivity)
    {
        activity = miniblogdetailactivity;
    }

    @Override
    public void run()
    {
        // A rating equal to the feed's own position, 0 or Integer.MAX_VALUE selects photoView, and
        // any other rating selects repostPhotoView. With no bitmap, no image is set but the counts
        // still update.
        if(activity.avatarBitmap != null)
            if(activity.feedInfo.getRating() == activity.feedInfo.getPosition() || activity.feedInfo.getRating() == 0 || activity.feedInfo.getRating() == 0x7fffffff)
                activity.photoView.setImageBitmap(activity.avatarBitmap);
            else
                activity.repostPhotoView.setImageBitmap(activity.avatarBitmap);
        activity.updateCounts();
    }

    final MiniBlogDetailActivity activity;
}
