package com.tordavio.android.activity.sms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

import com.tordavio.android.R;

/**
 * Receives the results of asynchronous conversation queries for SmsActivity. For token 1701 it
 * rebuilds the group list, loads the cursor into the SMS list adapter, shows or hides deleteLayout
 * by search length and shows the result count. The cursor is closed instead for any other token,
 * or when the list view is gone.
 */
public final class SmsConversationQueryHandler extends AsyncQueryHandler {
    final SmsActivity activity;

    public SmsConversationQueryHandler(final SmsActivity activity, final ContentResolver cr){
        super(cr);
        this.activity = activity;
    }

    protected void onQueryComplete(int token, Object cookie, Cursor c)
    {
        switch (token)
        {
            case 1701:
                if (activity.smsListView != null)
                {
                    activity.groupListView.setGroups(activity.smsController.buildSmsGroups());
                    // The cursor is passed to the adapter instead of being closed here.
                    activity.smsListView.getAdapter().loadCursor(c, 0, null);

                    // deleteLayout is visible only while the search has text: hidden at length 0
                    // and shown at any positive length.
                    if (activity.deleteLayout.getVisibility() == View.VISIBLE && activity.searchLength == 0)
                        activity.deleteLayout.setVisibility(View.GONE);
                    if (activity.deleteLayout.getVisibility() == View.GONE && activity.searchLength > 0)
                        activity.deleteLayout.setVisibility(View.VISIBLE);

                    activity.searchCountText.setText(activity.context.getString(R.string.sms_conversation_count) + c.getCount());
                    activity.smsListView.setVisibility(View.VISIBLE);
                }
                else if (c != null)
                    c.close();
                break;
            default:
                if (c != null)
                    c.close();
                break;
        }
    }
}
