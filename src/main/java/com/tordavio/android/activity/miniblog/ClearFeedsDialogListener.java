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
        // refreshBlogs runs only when the local feed table is already empty. Otherwise the click
        // just opens and closes the DAO.
        if(miniblogdao.isEmpty())
            activity.refreshBlogs();
        miniblogdao.close();
    }

    final MiniBlogActivity activity;
}
