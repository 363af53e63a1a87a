/*
 * Receives the outcome of a GroupContactSync run for one group. On failure it marks loading done,
 * resets the group's sort index to 0 and disconnects GmipConfig. On success it records the new
 * cloud group id, swaps it in GroupDao, and moves group membership from the old id to the new one
 * for the group's contacts and for the contact held here.
 */
package com.tordavio.android.activity;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.account.GroupContactSync;
import com.tordavio.android.service.contact.GroupDao;
import com.tordavio.android.util.ThemeHelper;

import java.util.List;

final class GroupDeleteCallback extends GroupContactSync {
    final ContactActivity activity;
    final SortOrderEntry group;
    final Contact contact;

    GroupDeleteCallback(ContactActivity contactActivity, SortOrderEntry sortOrderEntry, Contact contactExtra) {
        super();
        activity = contactActivity;
        group = sortOrderEntry;
        contact = contactExtra;
    }

    public void recordFailure() {
        activity.loaded = true;
        group.setSortIndex(0);
        GmipConfig.disconnect();
    }

    /**
     * Sets both loaded and succeeded, and marks the group with sort index -1 before any contact is
     * touched.
     */
    public void syncContact(int oldCloudId, int newCloudId) {
        activity.loaded = true;
        activity.succeeded = true;
        group.setGroupId(newCloudId);
        group.setSortIndex(-1);
        GroupDao groupDao = new GroupDao(activity.context);
        // The dao is opened only for this id swap and is closed before the contact loop starts.
        groupDao.replaceHozomGroupId(newCloudId, oldCloudId);
        groupDao.close();

        // Move every contact of this group from the old id to the new one
        List contacts = activity.dataManager.getContactByBackupFrom(group.getOrder());
        if (contacts != null) {
            int i = 0;
            while (i < contacts.size()) {
                Contact contact1 = (Contact) contacts.get(i);
                List ids = contact1.getGroupIds();
                // When ThemeHelper.isEmpty2 holds for the id list, the new id is added and nothing
                // is removed.
                if (ThemeHelper.isEmpty2(ids)) {
                    contact1.addBackupId(newCloudId);
                } else {
                    // Example: ids [5, 7] with oldCloudId 7 and newCloudId 9 calls addBackupId(9)
                    // and removes the 7 from this list.
                    for (int j = 0; j < ids.size(); j++) {
                        if (((Integer) (ids.get(j))).intValue() == oldCloudId) {
                            contact1.addBackupId(newCloudId);
                            ids.remove(j);
                        }
                    }
                }
                i++;
            }
        }
        // The held contact is updated the same way; its id list is read without a null check, so
        // it has to be present.
        List contactIds = contact.getGroupIds();
        int k = 0;
        while (k < contactIds.size()) {
            if (((Integer) (contactIds.get(k))).intValue() == oldCloudId) {
                contact.addBackupId(newCloudId);
                contactIds.remove(k);
            }
            k++;
        }

    }
}
