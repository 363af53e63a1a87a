/*
 * Reacts to server results for the feed list screen and keeps the static blogItems list in step. A
 * delete result removes the item whose position equals the deleted feed id. A removed-feeds result
 * drops every item whose position is in the returned id list. A feed list result reloads the list
 * through refreshBlogs. The list edits post postRunnable to the activity's UI handler so the view
 * is redrawn.
 */
package com.tordavio.android.activity.miniblog;

import android.content.Context;

import com.tordavio.android.contacts.AccountManager;
import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.gmip.data.mbip.delFeedRep;
import com.tordavio.android.gmip.data.mbip.getFeedListRep;
import com.tordavio.android.gmip.data.mbip.getRemovedFeedsRep;

import java.util.Iterator;
import java.util.List;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class FeedResponseHandler extends AccountManager
{

    FeedResponseHandler(MiniBlogActivity miniblogactivity, Context context)
    {
        super(context);
        activity = miniblogactivity;
    }

    @Override
    public void onDelFeedResult(delFeedRep delfeedrep)
    {
        super.onDelFeedResult(delfeedrep);
        int i = delfeedrep.getFeedId();
        // The scan runs to the end without stopping, so if several items share the id, only the
        // last match is removed.
        Iterator iterator = MiniBlogActivity.blogItems.iterator();
        Object obj = null;
        do
        {
            if(!iterator.hasNext())
                break;
            FeedItem feeditem = (FeedItem)iterator.next();
            if(i == feeditem.getPosition())
                obj = feeditem;
        } while(true);
        // When no item matches, nothing is removed and no redraw is posted.
        if(obj != null)
        {
            MiniBlogActivity.blogItems.remove(obj);
            activity.uiHandler.post(activity.postRunnable);
        }
    }

    @Override
    public void onFeedListResult(getFeedListRep getfeedlistrep)
    {
        super.onFeedListResult(getfeedlistrep);
        activity.refreshBlogs();
    }

    @Override
    protected void onRemovedFeedsResult(getRemovedFeedsRep getremovedfeedsrep)
    {
        super.onRemovedFeedsResult(getremovedfeedsrep);
        List list = getremovedfeedsrep.getFeedIds();
        // If either list is null the removal is skipped, but the redraw below is still posted.
        if(MiniBlogActivity.blogItems != null && list != null)
        {
            // Each item is checked against every returned id. For example, with items [5, 7] and
            // ids [5], index 0 removes 5, i goes to -1 and then back to 0, and 7 is checked at
            // index 0.
            for(int i = 0; i < MiniBlogActivity.blogItems.size(); i++)
            {
                FeedItem feeditem = (FeedItem)MiniBlogActivity.blogItems.get(i);
                Iterator iterator = list.iterator();
                while(iterator.hasNext()) 
                {
                    int j = ((Integer)iterator.next()).intValue();
                    if(feeditem.getPosition() == j)
                    {
                        MiniBlogActivity.blogItems.remove(feeditem);
                        // the next item moved into this index
                        i--;
                        break;
                    }
                }
            }

        }
        activity.uiHandler.post(activity.postRunnable);
    }

    final MiniBlogActivity activity;
}
