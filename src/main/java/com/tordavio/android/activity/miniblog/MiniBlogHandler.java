/*
 * Handler bound to a given Looper that acts on one message code, 4097, and ignores all other
 * codes.
 */
package com.tordavio.android.activity.miniblog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class MiniBlogHandler extends Handler
{

    MiniBlogHandler(Looper looper)
    {
        super(looper);
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        // empties the shown feed list
        case 4097:
            // If the item list, the list view or its adapter is null, the message is dropped
            // without effect.
            if(MiniBlogActivity.blogItems != null && MiniBlogActivity.blogList != null && MiniBlogActivity.blogList.getAdapter() != null)
            {
                // The items are cleared before the change notice so the adapter sees zero rows,
                // and then setItems receives the now empty list.
                MiniBlogActivity.blogItems.clear();
                MiniBlogActivity.blogList.getAdapter().notifyDataSetChanged();
                MiniBlogActivity.blogList.setItems(MiniBlogActivity.blogItems);
            }
            break;

        default:
            break;
        }
    }
}
