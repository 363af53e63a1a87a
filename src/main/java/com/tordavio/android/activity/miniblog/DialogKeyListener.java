/*
 * Key listener for a dialog on the feed list screen. Pressing the menu key dismisses the dialog.
 */
package com.tordavio.android.activity.miniblog;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class DialogKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    DialogKeyListener(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        if(i == KeyEvent.KEYCODE_MENU)
            dialoginterface.dismiss();
        // Returning false leaves every key unconsumed, the menu key included, so the dialog's
        // default key handling still runs.
        return false;
    }

    final MiniBlogActivity activity;
}
