/*
 * Handles a pick from the remaining email types. It adds an email entry row with the chosen type
 * and label, removes the choice from both parallel lists, and hides the add button once none
 * remain.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;

final class CardEditEmailDeleteListener implements DialogInterface.OnClickListener {
    final CardEditActivity activity;

    CardEditEmailDeleteListener(CardEditActivity cardDetailActivity) {
        activity = cardDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.addEntryRowWithType(0, 150, activity.emailLayout,
                "email", (String) activity.emailTypeList.get(which),
                (String) activity.emailLabelList.get(which), null,
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The lists must shrink together, since a removal from only one would shift every later
        // index by one.
        activity.emailLabelList.remove(which);
        activity.emailTypeList.remove(which);
        if (activity.emailLabelList.size() == 0)
            activity.addEmailButton.setVisibility(View.GONE);
    }

}
