/*
 * Updates a BlackListActivity on the thread whose Looper this Handler was created with; message
 * code 256 carries the removed BlackListEntry2 in obj, and any other code is ignored.
 */
package com.tordavio.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.BlackListEntry2;

final class BlackListHandler extends Handler {

    final BlackListActivity activity;

    BlackListHandler(BlackListActivity blacklistactivity) {
        super();
        activity = blacklistactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 256:
                BlackListEntry2 contact = (BlackListEntry2) message.obj;
                activity.contactList.remove(contact);
                // Once the last entry is gone, a long toast is shown and the activity closes; the
                // text depends on whether its type equals "black".
                if (activity.contactList.size() == 0) {
                    String s1 = "black".equals(activity.type)
                            ? activity.appContext.getString(R.string.no_black_list_content)
                            : activity.appContext.getString(R.string.sms_group_secret_list_is_null);
                    Toast.makeText(activity.appContext, s1, Toast.LENGTH_LONG).show();
                    activity.finish();
                } else {
                    // Otherwise the adapter is given the shortened list and told to redraw.
                    activity.adapter.setItems(activity.contactList);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
        }

    }
}
