package com.tordavio.android.activity.miniblog;

import android.content.DialogInterface;

import com.tordavio.android.service.contact.MiniblogDao;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class ClearFeedsDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    ClearFeedsDialogListener(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        MiniblogDao miniblogdao = new MiniblogDao(activity.context);
        // clearWasEmpty() deletes every row and is false when rows were deleted; the list is then
        // reloaded so it shows the cleared table.
        if(!miniblogdao.clearWasEmpty())
            activity.refreshBlogs();
        miniblogdao.close();
    }

    final MiniBlogActivity activity;
}
