/*
 * When the user is logged in, opens MiniBlogEditActivity with "action" set to 0, using request
 * code 10086, the same code used to open a feed's detail screen. When logged out, nothing happens.
 * The context must be an Activity for the cast.
 */
package com.tordavio.android.activity.miniblog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tordavio.android.contacts.AccountManager;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity, MiniBlogEditActivity

final class NewFeedClickListener
    implements android.view.View.OnClickListener
{

    NewFeedClickListener(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public void onClick(View view1)
    {
        if(AccountManager.isLoggedIn())
        {
            Intent intent = new Intent(activity.context, MiniBlogEditActivity.class);
            intent.putExtra("action", 0);
            ((Activity)activity.context).startActivityForResult(intent, 10086);
        }
    }

    final MiniBlogActivity activity;
}
