/*
 * Copies one of a contact's phone numbers when a dialog list entry is picked; the entry's position
 * selects the number. An optional prefix switches the copied text to the prefix followed by the
 * number's E.164 form, while a null prefix copies the stored number as is.
 */
package com.tordavio.android.util;

import android.content.Context;
import android.content.DialogInterface;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;

final class CopyClickListener implements DialogInterface.OnClickListener {

    final Contact item;
    final String prefix;
    final Context context;

    CopyClickListener(final Contact item, final String prefix,
                      final Context context) {

        this.item = item;
        this.prefix = prefix;
        this.context = context;
    }

    /**
     * 复制人员
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        // Only the index equal to which is copied, so a position outside the phone list copies
        // nothing.
        for (int i = 0; i < item.getPhones().size(); i++) {
            if (which == i) {
                String phone = item.getPhones().get(i).getNumber();
                if (prefix != null) {
                    phone = prefix + ContactHelper.getValidNumberE164(phone, this.context);
                }
                ContactHelper.copyNumber(this.context, phone);
            }
        }
    }
}
