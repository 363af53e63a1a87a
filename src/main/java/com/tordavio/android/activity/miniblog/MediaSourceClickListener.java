/*
 * When the user is logged in, a click shows a list dialog built from the media_button array and
 * sends the chosen index to MediaSourceSelectListener. When logged out, the click does nothing.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.contacts.AccountManager;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class MediaSourceClickListener
    implements android.view.View.OnClickListener
{

    MediaSourceClickListener(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(AccountManager.isLoggedIn())
            (new android.app.AlertDialog.Builder(activity.context)).setItems(R.array.media_button, new MediaSourceSelectListener(this)).show();
    }

    final MiniBlogActivity activity;
}
