/*
 * Receives server replies for one feed on the detail screen, caches results in static maps and
 * posts UI work to the detail activity's handler. A reply list result is stored under the feed's
 * position and then triggers the count update. A feed info result records the repost and reply
 * counts, decodes any photo payload and then triggers the reply refresh.
 */
package com.tordavio.android.activity.miniblog;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tordavio.android.contacts.AccountManager;
import com.tordavio.android.gmip.data.mbip.getFeedInfoRep;
import com.tordavio.android.gmip.data.mbip.getReplyFeedsRep;

import java.util.List;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogDetailActivity, MiniBlogActivity

final class DetailResponseHandler extends AccountManager
{

    DetailResponseHandler(MiniBlogDetailActivity miniblogdetailactivity, Context context)
    {
        super(context);
        activity = miniblogdetailactivity;
    }

    @Override
    public List onReplyFeedsResult(getReplyFeedsRep getreplyfeedsrep)
    {
        // The list built by the superclass is stored under the shown feed's position, and the
        // method itself returns null to its caller.
        MiniBlogDetailActivity.repliesByFeedId.put(activity.feedInfo.getPosition(), super.onReplyFeedsResult(getreplyfeedsrep));
        activity.handler.post(activity.updateCountsTask);
        return null;
    }

    @Override
    public void onFeedInfoResult(getFeedInfoRep getfeedinforep)
    {
        super.onFeedInfoResult(getfeedinforep);
        byte abyte0[] = getfeedinforep.getFeed().getPayload();
        activity.repostCount = getfeedinforep.getFeed().getRevision();
        activity.replyCount = getfeedinforep.getFeed().getRank();
        // With no payload, avatarBitmap keeps its earlier value and nothing is added to the cache.
        if(abyte0 != null)
        {
            activity.avatarBitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length);
            // The cache key is the id (position) of the returned feed, which owns the photo.
            MiniBlogActivity.commentCache.put(getfeedinforep.getFeed().getPosition(), activity.avatarBitmap);
        }
        // Posting hands the UI update to the handler's thread instead of running it on the thread
        // that delivered this callback.
        activity.handler.post(activity.updateRepliesTask);
    }

    final MiniBlogDetailActivity activity;
}
