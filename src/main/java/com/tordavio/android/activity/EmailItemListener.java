/*
 * Handles a choice in the email-label dialog: with a new id from the static fieldIdCounter it adds
 * a type-3 field to the activity and an empty ContactFieldView to emailLayout. It then passes the
 * label to removeFromList with emailLabelList, the list the picker reads.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.view.ContactFieldView;

final class EmailItemListener implements DialogInterface.OnClickListener {
    final EmailPickerClickListener picker;
    /**
     * Id of the field most recently added; each add takes the counter's value and advances it.
     */
    int fieldId;

    EmailItemListener(EmailPickerClickListener pickerClickListener) {
        picker = pickerClickListener;
    }

    private void addEmailField(String label) {
        ContactFieldView contactfieldview = null;
        int i = ContactActivity.fieldIdCounter++;
        fieldId = i;
        picker.activity.addField(3, label, fieldId);
        picker.activity.removeFromList(label, ContactActivity.emailLabelList);
        contactfieldview = new ContactFieldView(fieldId, picker.activity.context,
                label, "", 3, true);
        picker.activity.emailLayout.addView(contactfieldview);
    }

    /**
     * Only positions 0 to 2 add a field; any other index does nothing.
     */
    public void onClick(DialogInterface dialoginterface, int index) {
        switch (index) {
            case 0:
                addEmailField(picker.activity.labels[0]);
                break;

            case 1:
                addEmailField(picker.activity.labels[1]);
                break;

            case 2:
                addEmailField(picker.activity.labels[2]);
                break;
        }
    }
}
