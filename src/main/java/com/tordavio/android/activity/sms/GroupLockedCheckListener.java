/*
 * Stores the delete dialog's single locked checkbox in the long-click listener's locked flag,
 * which GroupDeleteThread reads when clearing the group.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;

/**
 * Group delete locked message check listener
 */
final class GroupLockedCheckListener implements DialogInterface.OnMultiChoiceClickListener {
    final GroupActionClickListener parent;

    GroupLockedCheckListener(GroupActionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        parent.parent.locked = isChecked;
    }
}
