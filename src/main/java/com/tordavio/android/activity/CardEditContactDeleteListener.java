/*
 * Handles a pick from the contact way types not yet on the card. It adds an entry row for the
 * chosen type and label, then drops that choice so it cannot be added twice.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;

final class CardEditContactDeleteListener implements DialogInterface.OnClickListener {
    final CardEditActivity activity;

    CardEditContactDeleteListener(CardEditActivity cardDetailActivity) {
        activity = cardDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.addEntryRowWithType(0, 150, activity.contactLayout,
                "contactway",
                (String) activity.contactWayTypeList.get(which),
                (String) activity.contactWayLabelList.get(which), null,
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS );
        // Both lists shrink together so they stay aligned by index, and the values were read
        // before removal, so this order matters.
        activity.contactWayLabelList.remove(which);
        activity.contactWayTypeList.remove(which);
        // Once the last choice is used, the add button is hidden.
        if (activity.contactWayLabelList.size() == 0)
            activity.addContactButton.setVisibility(View.GONE);
    }

}
