/*
 * Shared by two views: a click on collectLayout toggles the contact's collected flag and saves it,
 * and a click on any other view shares the contact through ContactHelper.
 */
package com.tordavio.android.activity;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.util.ContactHelper;

final class SaveToggleListener implements View.OnClickListener {
    final ContactActivity activity;

    SaveToggleListener(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    public void onClick(View view) {
        if (view == activity.collectLayout) {
            int successText;
            int failText;
            // Collected 1 becomes 0 and any other value becomes 1, with the toast texts chosen to
            // match.
            if (activity.contact.getCollected() == 1) {
                activity.contact.setCollected(0);
                successText = R.string.remove_success;
                failText = R.string.remove_fail;
            } else {
                activity.contact.setCollected(1);
                successText = R.string.save_success;
                failText = R.string.save_fail;
            }

            // If addContact reports success, a toast is shown and the detail view is reloaded 100
            // ms later through DelayedStateReset.
            if (activity.dataManager.addContact(activity.contact)) {
                Toast.makeText(activity, activity.getString(successText), Toast.LENGTH_SHORT).show();
                Handler handler = new Handler();
                handler.postDelayed(new DelayedStateReset(this), 100);
            } else {
                // On failure the flag is put back: remove_success means it was flipped from 1, so
                // it returns to 1, and otherwise to 0.
                activity.contact.setCollected(successText == R.string.remove_success ? 1 : 0);
                Toast.makeText(activity, activity.getString(failText), Toast.LENGTH_SHORT).show();
            }

            // notifyContactsChanged runs whether or not the save succeeded.
            activity.notifyContactsChanged();
        } else {
            ContactHelper.shareContact(activity.contact, activity.context);
        }
    }
}
