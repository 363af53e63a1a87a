/*
 * Handles the choice made in a group's long-press menu, where the item index depends on the group.
 * Group 2 offers show secret list, change password and clear at indices 0, 1 and 2, while groups
 * 0, 1, 3 and 4 offer only a clear item at index 0. The switch relies on fall-through so that a
 * non-secret group's only item ends up at the delete dialog in case 2. That dialog's checkbox and
 * buttons are wired to the group delete listeners, which share state through the parent long-click
 * listener.
 */
package com.tordavio.android.activity.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.activity.BlackListActivity;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.service.contact.ContactService;

import java.util.List;

/**
 * Click listener for group context menu actions
 */
final class GroupActionClickListener implements DialogInterface.OnClickListener {
    final SmsItemLongClickListener parent;
    final int groupIndex;
    final SortOrderEntry item;

    GroupActionClickListener(SmsItemLongClickListener parent, int groupIndex,
                             SortOrderEntry item) {
        this.parent = parent;
        this.groupIndex = groupIndex;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Group 2's first item opens the secret number list only when ContactService
                // returns at least one number; otherwise a toast is shown instead.
                if (groupIndex == 2) {
                    ContactService service = new ContactService(parent.activity.context);
                    List numberList = service.getSecretNumbers();
                    service.close();
                    if (numberList.size() > 0) {
                        Intent blackListIntent = new Intent();
                        blackListIntent.setClass(parent.activity.context,
                                BlackListActivity.class);
                        blackListIntent.putExtra("type", "secret");
                        parent.activity.startActivity(blackListIntent);
                    } else {
                        Toast.makeText(parent.activity.context,
                                R.string.sms_group_secret_list_is_null,
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                // Other groups only have the clear item: fall through to it
            case 1:
                // For group 2 this opens the change-password form, and because the old-password
                // row is now visible, SecretPasswordSubmitListener treats the next submit as a
                // password change.
                if (groupIndex == 2) {
                    parent.activity.clearPasswordInputs();
                    parent.activity.switchGroup(item, groupIndex);
                    parent.activity.secretPasswordLayout
                            .setVisibility(View.VISIBLE);
                    parent.activity.oldPasswordRow
                            .setVisibility(View.VISIBLE);
                    parent.activity.secondPasswordRow
                            .setVisibility(View.VISIBLE);
                    parent.activity.secretInputText
                            .setText(parent.activity.context.getString(R.string.sms_group_change_secret_password));
                    parent.activity.secretInputText.setVisibility(View.VISIBLE);
                    break;
                }
            case 2:
                // Reached by group 2's third item and, through fall-through, by the only item of
                // the other groups.
                String[] dialogItems = new String[] {
                        parent.activity.context
                                .getString(R.string.sms_delete_locked_sms)
                };
                // The locked checkbox starts unchecked; GroupLockedCheckListener copies its state
                // to the long-click listener's locked flag, which GroupDeleteThread reads.
                boolean[] dialogCheck = new boolean[] {
                        false
                };

                new AlertDialog.Builder(
                        parent.activity.context)
                        .setTitle(R.string.delete_title)
                        .setMultiChoiceItems(dialogItems, dialogCheck,
                                new GroupLockedCheckListener(this))
                        .setPositiveButton(R.string.ok_button,
                                new GroupDeleteConfirmListener(this))
                        .setNegativeButton(R.string.cancel_button,
                                new GroupDeleteCancelListener(this)).show();
                break;
        }
    }
}
