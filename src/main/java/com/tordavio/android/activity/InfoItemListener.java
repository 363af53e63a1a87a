/*
 * Handles a choice in the information-label dialog: with a new id from the static fieldIdCounter
 * it adds a type-5 field to the activity, passes the label to removeFromList with infoLabelList,
 * and shows an empty ContactFieldView in informationLayout.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.view.ContactFieldView;

final class InfoItemListener implements DialogInterface.OnClickListener {

    final InfoPickerClickListener picker;
    /**
     * Holds the id of the latest field this listener added.
     */
    int fieldId;

    InfoItemListener(InfoPickerClickListener infopickerclicklistener) {
        picker = infopickerclicklistener;
    }

    public void addInfoField(String s) {
        ContactFieldView contactfieldview = null;
        int i = ContactActivity.fieldIdCounter++;
        fieldId = i;
        picker.activity.addField(5, s, fieldId);
        picker.activity.removeFromList(s, ContactActivity.infoLabelList);
        contactfieldview = new ContactFieldView(fieldId, picker.activity.context,
                s, "", 5, true);
        picker.activity.informationLayout.addView(contactfieldview);
    }

    /**
     * The reported position indexes activity.labels, copied from infoLabelList when the dialog
     * opened; only positions 0 to 5 are handled.
     */
    public void onClick(DialogInterface dialoginterface, int index) {
        switch (index) {
            case 0:
                addInfoField(picker.activity.labels[0]);
                break;

            case 1:
                addInfoField(picker.activity.labels[1]);
                break;

            case 2:
                addInfoField(picker.activity.labels[2]);
                break;

            case 3:
                addInfoField(picker.activity.labels[3]);
                break;

            case 4:
                addInfoField(picker.activity.labels[4]);
                break;

            case 5:
                addInfoField(picker.activity.labels[5]);
                break;
        }
    }
}
