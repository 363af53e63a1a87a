/*
 * Empties the search field of SmsActivity by deleting its text in place, from index 0 to its
 * length.
 */
package com.tordavio.android.activity.sms;

import android.view.View;

final class SmsClearClickListener
        implements android.view.View.OnClickListener
{
    final SmsActivity activity;

    SmsClearClickListener(SmsActivity smsactivity)
    {
        activity = smsactivity;
    }

    public void onClick(View view)
    {
        activity.searchEdit.getText().delete(0, activity.searchEdit.getText().length());
    }
}
