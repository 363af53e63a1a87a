/*
 * Checks the addressee number input when it loses focus and turns the typed text into an
 * addressee. A number already held by an addressee, matched either as exact text or by
 * PhoneNumberUtils.compare, raises the duplicate dialog. A valid global number is looked up in the
 * contacts data and added to activity.addressees and to the screen. Any other text shows an
 * invalid-addressee dialog. The activity's inputValid flag is set true on every focus change and
 * false only on invalid input; SendClickListener reads it after clearing focus.
 */
package com.tordavio.android.activity.sms;

import android.app.AlertDialog;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.EditText;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contacts.SmsHelper;

import java.util.Iterator;

final class AddresseeFocusListener
        implements android.view.View.OnFocusChangeListener
{
    final SmsComposeActivity activity;

    AddresseeFocusListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onFocusChange(View view, boolean flag)
    {
        // Reset first, so gaining focus or leaving the field empty never keeps an earlier invalid
        // result.
        activity.inputValid = true;
        String s;
        // Only losing focus with some text runs the checks; gaining focus does nothing beyond the
        // reset.
        if (!flag && ((EditText)view).length() > 0)
        {
            s = ((EditText)view).getText().toString();
            if (s.length() > 0)
            {
                Contact contact;
                for (Iterator iterator = activity.addressees.iterator(); iterator.hasNext();)
                {
                    contact = (Contact)iterator.next();
                    if (!contact.getPrimaryPhone().equals(s) && !PhoneNumberUtils.compare(s, contact.getPrimaryPhone()))
                        continue;
                    activity.showNumberExistsDialog();
                    activity.addresseeNumberInput.setText("");
                    return;
                }
            }

            if (PhoneNumberUtils.isGlobalPhoneNumber(s))
            {
                new SmsHelper(SmsComposeActivity.activityContext).findContactByNumber(s);
                // Looks for a phone data row whose number equals the text exactly. Columns 0 to 2
                // of that row give the raw contact id, the name and the number.
                Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {
                        "raw_contact_id", "display_name", "data1"
                }, "data1 = ? and mimetype = ? ", new String[] {
                        s, "vnd.android.cursor.item/phone_v2"
                }, null);
                Contact newContact = new Contact();
                // With no matching row, the typed number serves as both name and phone, e.g. input
                // 5551234 is shown as an addressee named 5551234.
                if (cursor.moveToFirst())
                {
                    newContact.setRevision(cursor.getInt(0));
                    newContact.setDisplayName(cursor.getString(1));
                    newContact.setPrimaryPhone(cursor.getString(2));
                } else
                {
                    newContact.setDisplayName(s);
                    newContact.setPrimaryPhone(s);
                }
                cursor.close();
                // The field is cleared before the duplicate check below, so a duplicate is dropped
                // instead of being left for editing.
                activity.addresseeNumberInput.setText("");
                for (Iterator iterator1 = activity.addressees.iterator(); iterator1.hasNext();)
                {
                    Contact contact1 = (Contact)iterator1.next();
                    if (contact1.getPrimaryPhone().equals(newContact.getPrimaryPhone()))
                    {
                        activity.showNumberExistsDialog();
                        return;
                    }
                }
                activity.addressees.add(newContact);
                activity.addAddressee(newContact.getDisplayName());
                return;
            }
            // Text that is not a global phone number shows the invalid-addressee dialog, clears
            // the field and marks the input invalid, which makes the next send click skip sending.
            new AlertDialog.Builder(SmsComposeActivity.activityContext).setTitle(SmsComposeActivity.activityContext.getResources().getString(R.string.new_sms_invalid_addressee)).setPositiveButton(SmsComposeActivity.activityContext.getResources().getString(R.string.ok_button), new InvalidAddresseeDialogListener(this)).show();
            activity.addresseeNumberInput.setText("");
            activity.inputValid = false;
        }
    }
}
