/*
 * Acts on the item picked in the addressee button's dialog. Item 0 removes the addressee whose
 * display name equals the button text, removes the button from the layout and refreshes the count
 * label. Other items do nothing.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;

final class AddresseeRemoveListener
        implements android.content.DialogInterface.OnClickListener
{
    final AddresseeButtonClickListener owner;
    final View view;

    AddresseeRemoveListener(AddresseeButtonClickListener addresseebuttonclicklistener, View view)
    {
        owner = addresseebuttonclicklistener;
        this.view = view;
    }

    public void onClick(DialogInterface _dialog, int which)
    {
        switch (which){
            case 0:
                String text = ((Button)view).getText().toString();
                // Only the first contact with a matching display name is removed, so when two
                // addressees share a name, each click removes just one entry.
                for (int i = 0; i < owner.activity.addressees.size(); i++)
                {
                    if (!text.equals(((Contact)owner.activity.addressees.get(i)).getDisplayName()))
                        continue;
                    owner.activity.addressees.remove(i);
                    break;
                }

                owner.activity.multipleAddresseeLayout.removeView(view);
                // The label reads the addressee string, then " : ", then the remaining count, e.g.
                // with 2 addressees left it ends in ": 2".
                owner.activity.addresseeText.setText((new StringBuilder()).append(SmsComposeActivity.activityContext.getString(R.string.new_sms_addressee)).append(" : ").append(owner.activity.addressees.size()).toString());
                return;
        }
    }
}
