/*
 * Dialog button listener that holds a MiniBlogActivity and does nothing on click, so the button
 * only closes the dialog with no further action.
 */
package com.tordavio.android.activity.miniblog;

import android.content.DialogInterface;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class CancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelDialogListener(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final MiniBlogActivity activity;
}
