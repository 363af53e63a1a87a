/*
 * Applies the groups chosen in a multi-choice dialog to the activity's contact and shows their
 * names. selected holds positions into groups; these become group orders that go to
 * dataManager.updateGroups and setGroupIds2. The names form the comma-separated label shown in
 * groupNameView.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.util.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

final class GroupSelectListener implements DialogInterface.OnClickListener {

    final ContactActivity activity;
    final List selected;
    final List groups;

    GroupSelectListener(ContactActivity contactactivity, List list, List list1) {
        activity = contactactivity;
        selected = list;
        groups = list1;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        List newGroupIds = new ArrayList();
        Contact backupContact = activity.contact;
        ContactsListActivity.listMode = 1;
        activity.dataManager.hasBackupRecord(backupContact.getRevision());
        if (ThemeHelper.isNotEmpty(selected)) {
            activity.groupText = "";
            // Each name is appended through appendGroupText with a trailing comma, and the last
            // comma is cut after the loop, so "Work" and "Home" give "Work,Home".
            for (int i1 = 0; i1 < selected.size(); i1++) {
                SortOrderEntry group = (SortOrderEntry) groups.get(((Integer) selected.get(i1)).intValue());
                ContactActivity.appendGroupText(activity, new StringBuilder()
                        .append(group.getName()).append(",").toString());
                newGroupIds.add(Integer.valueOf(group.getOrder()));
            }
            activity.groupText = activity.groupText.substring(0, activity.groupText
                    .length() - 1);
        } else {
            // With nothing selected, the label falls back to the default-group string and the new
            // id list stays empty.
            activity.groupText = activity
                    .getString(R.string.contact_view_defaultgroup);
        }
        activity.dataManager.updateGroups(backupContact, newGroupIds);
        backupContact.setGroupIds2(newGroupIds);
        activity.dataManager.removeListener(backupContact);
        // Labels of 12 or more characters keep their first 12 plus "...": "Family,Friends" (14
        // characters) shows as "Family,Frien...", and a label of exactly 12 still gets the dots.
        if (activity.groupText.length() >= 12) {
            activity.groupText = (new StringBuilder())
                    .append(activity.groupText.substring(0, 12)).append("...")
                    .toString();
        }
        activity.groupNameView.setText(activity.groupText);
    }
}
