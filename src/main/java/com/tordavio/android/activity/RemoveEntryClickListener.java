/*
 * Deletes the card editor row whose remove button was clicked. It finds the FieldEntry by its
 * button and takes the row's container out of its section layout. For personal, contactway and
 * email rows, it also puts the row's type back into that section's label and type lists and shows
 * the section's add button. The entry is then dropped from activity.entryRows.
 */
package com.tordavio.android.activity;

import android.view.View;

import java.util.Iterator;

final class RemoveEntryClickListener implements View.OnClickListener {

    final CardEditActivity activity;

    RemoveEntryClickListener(
            final CardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Iterator iterator = activity.entryRows.iterator();
        while (iterator.hasNext()) {
            FieldEntry entry = (FieldEntry) iterator.next();
            // Matches on the button view itself, so each row needs its own remove button instance.
            if (entry.removeButton.equals(view)) {
                String type = entry.type;
                // Phone rows only lose their view; no phone list is refilled.
                if (type.equals("phone")) {
                    activity.phoneLayout.removeView(entry.container);
                } else {
                    if (type.equals("personal")) {
                        activity.personalLayout.removeView(entry.container);
                        // Label and type are appended together so the two lists stay
                        // index-aligned. The size check after the add is then always true, so the
                        // add button always reappears.
                        activity.personalLabelList.add(activity.typeToLabel(entry.value));
                        activity.personalTypeList.add(entry.value);
                        if (activity.personalLabelList.size() != 0) {
                            activity.addPersonalButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (type.equals("contactway")) {
                            activity.contactLayout.removeView(entry.container);
                            activity.contactWayLabelList.add(activity.typeToLabel(entry.value));
                            activity.contactWayTypeList.add(entry.value);
                            if (activity.contactWayLabelList.size() != 0) {
                                activity.addContactButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A row of any other type is not taken out of any layout, only out of
                            // entryRows below.
                            if (type.equals("email")) {
                                activity.emailLayout.removeView(entry.container);
                                activity.emailLabelList.add(activity.typeToLabel(entry.value));
                                activity.emailTypeList.add(entry.value);
                                if (activity.emailLabelList.size() != 0) {
                                    activity.addEmailButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                // The entry is removed through the list rather than the iterator, but the method
                // returns immediately, so the iterator is never advanced after the change.
                activity.entryRows.remove(entry);
                return;
            }
        }
    }
}
