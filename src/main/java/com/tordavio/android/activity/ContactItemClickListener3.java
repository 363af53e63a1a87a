/*
 * Forwards a tap on a contact row to the adapter, passing the row's position, its checkbox state
 * and the row view itself.
 */
package com.tordavio.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.view.ContactItemView;

final class ContactItemClickListener3 implements AdapterView.OnItemClickListener {

    final ChooseContactActivity activity;

    ContactItemClickListener3(ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows of any other view type are ignored, which also guards the cast below.
        if (view instanceof ContactItemView) {
            ContactItemView country = (ContactItemView) view;
            this.activity.contactAdapter.setItemChecked(position, country.getCheckBox().isChecked(), country);
        }
    }
}
