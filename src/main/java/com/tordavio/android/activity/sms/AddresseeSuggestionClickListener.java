/*
 * Adds the suggestion picked from the addressee list to activity.addressees. If an addressee with
 * the same primary phone is already there, it shows the duplicate dialog and changes nothing.
 */
package com.tordavio.android.activity.sms;

import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.view.ItemLongClickCallback;

import java.util.Iterator;

final class AddresseeSuggestionClickListener
        implements ItemLongClickCallback
{
    final SmsComposeActivity activity;

    AddresseeSuggestionClickListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Contact contact = (Contact)adapterview.getAdapter().getItem(i);
        Iterator iterator = activity.addressees.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            Contact contact1 = (Contact)iterator.next();
            // Numbers are compared as exact strings only, so the same number written in two
            // formats is accepted twice.
            if (contact1.getPrimaryPhone().equals(contact.getPrimaryPhone()))
            {
                activity.showNumberExistsDialog();
                return;
            }
        } while (true);
        activity.addresseeNumberInput.setText("");
        activity.addressees.add(contact);
        activity.addAddressee(contact.getDisplayName());
        // Clears the typed text and shows the new addressee, then moves focus to the message body
        // so typing can go on.
        activity.detailEdit.requestFocus();
    }
}
