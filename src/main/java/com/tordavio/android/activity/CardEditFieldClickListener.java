/*
 * Handles a pick from the personal field types: a birthday opens a date picker first, and any
 * other type goes straight to removePersonalEntry with no value.
 */
package com.tordavio.android.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

final class CardEditFieldClickListener implements
        DialogInterface.OnClickListener {

    final CardEditActivity activity;

    CardEditFieldClickListener(CardEditActivity cardDetailActivity) {
        activity = cardDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String state = (String) activity.personalTypeList.get(which);
        // The three activity fields fill the picker's initial year, month and day, in
        // DatePickerDialog's argument order, and the picked date arrives in
        // CardEditDateSetListener.
        if (state.equals("birthday"))
            new DatePickerDialog(activity.context,
                    new CardEditDateSetListener(this, which),
                    activity.defaultBirthYear, activity.pendingCount, activity.defaultOrder).show();
        else
            activity.removePersonalEntry(which,
                    null);
    }

}
