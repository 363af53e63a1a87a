/*
 * Click handler on the feed list screen. It creates a LoginController for the activity's context
 * and shows its login dialog, with no check of the current login state.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

import com.tordavio.android.util.LoginController;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class ShowOptionsClickListener
    implements android.view.View.OnClickListener
{

    ShowOptionsClickListener(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public void onClick(View view)
    {
        (new LoginController(activity.context)).showLoginDialog();
    }

    final MiniBlogActivity activity;
}
