/*
 * Handles a choice in the phone-type dialog. It takes a new field id from the static
 * fieldIdCounter and bumps the activity's counter for the chosen type to get that type's ordinal.
 * It then adds a type-7 field carrying both numbers and a ContactFieldView prefilled with
 * activity.phoneNumber to numberLayout. Unlike the other item listeners it removes the label from
 * no list, so the same type can be added again.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.view.ContactFieldView;

final class PhoneItemListener
        implements DialogInterface.OnClickListener {

    final PhonePickerClickListener picker;
    /**
     * Id of the most recently added phone field.
     */
    int fieldId;

    PhoneItemListener(PhonePickerClickListener contactphoneclicklistener) {
        picker = contactphoneclicklistener;
    }

    private void addPhoneField(String s) {
        // A label matching none of the six phoneLabels keeps ordinal 0.
        int i = 0;
        ContactFieldView contactfieldview = null;
        int j = ContactActivity.fieldIdCounter++;
        fieldId = j;
        // Each phone type keeps its own running count on the activity
        if (s.equals(picker.activity.phoneLabels[0])) {
            // Pre-increment: if mobileIndex is 0, the first mobile field gets ordinal 1 and the
            // next gets 2.
            i = ++picker.activity.mobileIndex;
        } else if (s.equals(picker.activity.phoneLabels[1])) {
            i = ++picker.activity.homePhoneIndex;
        } else if (s.equals(picker.activity.phoneLabels[2])) {
            i = ++picker.activity.workPhoneIndex;
        } else if (s.equals(picker.activity.phoneLabels[3])) {
            i = ++picker.activity.workFaxIndex;
        } else if (s.equals(picker.activity.phoneLabels[4])) {
            i = ++picker.activity.homeFaxIndex;
        } else if (s.equals(picker.activity.phoneLabels[5])) {
            i = ++picker.activity.otherIndex;
        }
        picker.activity.addFieldWithIndex(7, s, fieldId, i);
        contactfieldview = new ContactFieldView(fieldId, picker.activity.context,
                s, picker.activity.phoneNumber, 7, true);
        picker.activity.numberLayout.addView(contactfieldview);
    }

    /**
     * Position i maps to phoneLabels[i]; indices outside 0 to 5 add nothing.
     */
    public void onClick(DialogInterface dialoginterface, int index) {
        switch (index) {
            case 0:
                addPhoneField(picker.activity.phoneLabels[0]);
                break;

            case 1:
                addPhoneField(picker.activity.phoneLabels[1]);
                break;

            case 2:
                addPhoneField(picker.activity.phoneLabels[2]);
                break;

            case 3:
                addPhoneField(picker.activity.phoneLabels[3]);
                break;

            case 4:
                addPhoneField(picker.activity.phoneLabels[4]);
                break;

            case 5:
                addPhoneField(picker.activity.phoneLabels[5]);
                break;
        }
    }
}
