/*
 * Handles a click on an addressee button by showing a list dialog built from the
 * sms_new_addressee_button items. The chosen item is passed to AddresseeRemoveListener together
 * with the clicked button.
 */
package com.tordavio.android.activity.sms;

import android.app.AlertDialog;
import android.view.View;

import com.tordavio.android.R;

final class AddresseeButtonClickListener
        implements android.view.View.OnClickListener
{
    final SmsComposeActivity activity;

    AddresseeButtonClickListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onClick(View view)
    {
        (new AlertDialog.Builder(SmsComposeActivity.activityContext)).setItems(R.array.sms_new_addressee_button, new AddresseeRemoveListener(this, view)
        ).show();
    }
}
