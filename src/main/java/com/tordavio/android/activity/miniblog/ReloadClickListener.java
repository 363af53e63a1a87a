/*
 * Click handler on the feed list screen that asks the activity's account to sync feeds. Nothing
 * else on the screen changes in this method.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class ReloadClickListener
    implements android.view.View.OnClickListener
{

    ReloadClickListener(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.account.syncFeeds();
    }

    final MiniBlogActivity activity;
}
