/*
 * Click handler on the feed detail screen. It asks the activity's request handler to open the edit
 * screen, passing the shown feed's position and rating.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogDetailActivity

final class CommentClickListener
    implements android.view.View.OnClickListener
{

    CommentClickListener(MiniBlogDetailActivity miniblogdetailactivity)
    {
        activity = miniblogdetailactivity;
    }

    @Override
    public void onClick(View view1)
    {
        activity.requestHandler.openEditActivity(activity.feedInfo.getPosition(), activity.feedInfo.getRating());
    }

    final MiniBlogDetailActivity activity;
}
