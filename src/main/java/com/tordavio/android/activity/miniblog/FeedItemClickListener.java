/*
 * Opens the detail screen for a tapped feed, passing the tapped FeedItem under the "feedInfo"
 * extra. The context must be an Activity, because it is cast to start the screen with request code
 * 10086, the same code NewFeedClickListener uses.
 */
package com.tordavio.android.activity.miniblog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.view.ItemClickCallback;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity, MiniBlogDetailActivity

final class FeedItemClickListener
    implements ItemClickCallback
{

    FeedItemClickListener(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The item is read from the adapter at the tapped index, so it is the same item the tapped
        // row shows.
        FeedItem feeditem = (FeedItem)adapterview.getAdapter().getItem(i);
        Intent intent = new Intent(activity.context, MiniBlogDetailActivity.class);
        intent.putExtra("feedInfo", feeditem);
        ((Activity)activity.context).startActivityForResult(intent, 10086);
    }

    final MiniBlogActivity activity;
}
