/*
 * Handles a choice in the contact-way dialog: the chosen label gets a new type-6 field on the
 * activity and an empty ContactFieldView in contactWayLayout. The label is then passed to
 * removeFromList with econnectionLabelList, the list the picker draws its labels from. Field ids
 * come from the static ContactActivity.fieldIdCounter; each add takes the current value and
 * advances the counter.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.view.ContactFieldView;

final class ContactWayItemListener implements DialogInterface.OnClickListener {

    final ContactWayPickerClickListener picker;
    /**
     * Id of the field most recently added by this listener; overwritten on every add.
     */
    int fieldId;

    ContactWayItemListener(ContactWayPickerClickListener contactwaypickerclicklistener) {
        picker = contactwaypickerclicklistener;
    }

    private void addContactField(String s) {
        ContactFieldView contactfieldview  = null;
        int i = ContactActivity.fieldIdCounter++;
        fieldId = i;
        // The model entry is added before the view, and both are built with the same id and type
        // code.
        picker.activity.addField(6, s, fieldId);
        picker.activity.removeFromList(s,
                ContactActivity.econnectionLabelList);
        contactfieldview = new ContactFieldView(fieldId, picker.activity.context,
                s, "", 6, true);
        picker.activity.contactWayLayout.addView(contactfieldview);
    }

    /**
     * The dialog reports the position in activity.labels, the array the picker copied when it
     * opened, so index i maps to labels[i]; indices above 9 add nothing.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
            case 0:
                addContactField(picker.activity.labels[0]);
                break;
            case 1:
                addContactField(picker.activity.labels[1]);
                break;
            case 2:
                addContactField(picker.activity.labels[2]);
                break;
            case 3:
                addContactField(picker.activity.labels[3]);
                break;
            case 4:
                addContactField(picker.activity.labels[4]);
                break;
            case 5:
                addContactField(picker.activity.labels[5]);
                break;
            case 6:
                addContactField(picker.activity.labels[6]);
                break;
            case 7:
                addContactField(picker.activity.labels[7]);
                break;
            case 8:
                addContactField(picker.activity.labels[8]);
                break;
            case 9:
                addContactField(picker.activity.labels[9]);
                break;
            default:
                break;
        }
    }
}
