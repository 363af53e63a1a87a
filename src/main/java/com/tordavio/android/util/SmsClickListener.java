/*
 * Opens SmsComposeActivity for the phone number at the picked dialog position, passing the number
 * unchanged in the phoneNumber extra.
 */
package com.tordavio.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;

final class SmsClickListener implements DialogInterface.OnClickListener {

    final Contact item;
    final Context context;

    SmsClickListener(final Contact item, final Context context) {

        this.item = item;
        this.context = context;
    }

    /**
     * 发送短信
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only the index equal to which starts the activity, so a position beyond the phone list
        // opens nothing.
        for (int i = 0; i < item.getPhones().size(); i++) {
            if (which == i) {
                final Intent sendMessage = new Intent(this.context,
                        SmsComposeActivity.class);

                sendMessage.putExtra("phoneNumber", item.getPhones().get(i)
                        .getNumber());
                // The activity is started from the stored context, not from the dialog.
                this.context.startActivity(sendMessage);
            }
        }
    }

}
