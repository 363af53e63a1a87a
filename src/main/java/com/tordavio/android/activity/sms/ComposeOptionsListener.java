/*
 * Handles the compose options menu. Item 0 shows the subject row and switches to MMS mode, item 1
 * opens the attachment menu, item 2 shows the smiley dialog, and other items do nothing.
 */
package com.tordavio.android.activity.sms;

import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.widget.MenuItemClickListener;
import com.tordavio.android.widget.SmileyHelper;

final class ComposeOptionsListener
        implements MenuItemClickListener
{
    final SmsComposeActivity activity;

    ComposeOptionsListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onItemClick2(AdapterView dialog, View _view, int which, long _id)
    {
        switch (which) {
            case 0:
                activity.subjectLayout.setVisibility(View.VISIBLE);
                activity.setMmsMode(true);
                break;
            case 1:
                activity.showAttachmentMenu();
                break;
            case 2:
                // The smiley dialog is built once and kept in pendingDialog.
                // SmileyItemClickListener sets it back to null after a pick, so the next request
                // builds a new one.
                if(activity.pendingDialog == null){
                    activity.pendingDialog = SmileyHelper.createSmileyDialog(activity, activity.addresseeItemClickListener);
                }
                activity.pendingDialog.show();
                break;
            default:
                break;
        }
    }
}
