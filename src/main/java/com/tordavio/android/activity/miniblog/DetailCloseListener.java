/*
 * Click handler on the feed detail screen that finishes the activity, returning to the screen that
 * started it, such as the feed list through startActivityForResult.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogDetailActivity

final class DetailCloseListener
    implements android.view.View.OnClickListener
{

    DetailCloseListener(MiniBlogDetailActivity miniblogdetailactivity)
    {
        activity = miniblogdetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final MiniBlogDetailActivity activity;
}
