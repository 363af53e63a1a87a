/*
 * Shows the smiley dialog on click. It builds the dialog with addresseeItemClickListener on first
 * use and reuses it while pendingDialog stays set.
 */
package com.tordavio.android.activity.sms;

import android.view.View;

import com.tordavio.android.widget.SmileyHelper;

final class SmileyPickerClickListener
        implements android.view.View.OnClickListener
{
    final SmsComposeActivity activity;

    SmileyPickerClickListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onClick(View view)
    {
        if (activity.pendingDialog == null)
            activity.pendingDialog = SmileyHelper.createSmileyDialog(activity, activity.addresseeItemClickListener);
        activity.pendingDialog.show();
    }
}
