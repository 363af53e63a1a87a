/*
 * On a long press, stores the pressed feed in the activity's blogData and opens the item action
 * dialog with that feed's owner, position and rating.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.view.ItemSelectCallback;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class FeedItemLongClickListener
    implements ItemSelectCallback
{

    FeedItemLongClickListener(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The item comes from the adapter at the pressed index, and blogData is overwritten on
        // each long press.
        activity.blogData = (FeedItem)adapterview.getAdapter().getItem(i);
        activity.showItemActionDialog(activity.blogData.getOwner(), activity.blogData.getPosition(), activity.blogData.getRating());
    }

    final MiniBlogActivity activity;
}
