/*
 * Finishes a contact-picking screen from its confirm button. It reads the adapter's selected keys
 * and items, then, depending on activity.type, hands the items to the Application, opens SMS
 * compose with them, or returns their revision numbers as the "selectedIds" extra. A null key list
 * instead returns a "canceled" flag. Every path ends with setResult(-1, intent) and finish().
 */
package com.tordavio.android.activity;

import android.content.Intent;
import android.view.View;

import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.application.Application;
import com.tordavio.android.contact.model.Contact;

import java.util.List;

final class ConfirmClickListener implements View.OnClickListener {
    final ChooseContactActivity activity;

    ConfirmClickListener(final ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This list is only tested for null. The contacts that are acted on come from
        // getSelectedItems below.
        List list = this.activity.contactAdapter.getSelectedKeys(this.activity.searchText);
        Intent intent = new Intent();
        List list2 = activity.contactAdapter.getSelectedItems();
        if (list != null) {
            if (activity.type == 30001) {
                ((Application)this.activity.getApplication())
                        .setList(list2);
            } else if (activity.type == 30002) {
                intent.setClass(this.activity, SmsComposeActivity.class);
                intent.putExtra("type", 30002);
                this.activity.startActivity(intent);
                ((Application)this.activity.getApplication())
                        .setList(list2);
                this.activity.finish();
            }else {
                // ids stays null when nothing is selected, so "selectedIds" then carries null
                // rather than an empty array. For example, three selected contacts give a
                // three-element array of their getRevision values in list order.
                int[] ids = null;
                int itemCount = list2.size();
                if (itemCount > 0) {
                    ids = new int[itemCount];
                    for (int i = 0; i < itemCount; i++) {
                        ids[i] = ((Contact) list2.get(i)).getRevision();
                    }
                }
                intent.putExtra("selectedIds", ids);
            }
        } else {
            intent.putExtra("canceled", true);
        }
        // -1 is Activity.RESULT_OK. It is also sent for the cancel case, which callers tell apart
        // only by the "canceled" extra.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
