/*
 * Runs the action picked from the contact long-press menu on the activity's selectedContact. It
 * dispatches by item position to ContactHelper or to activity methods, passing the group ids
 * captured when the menu was built.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.util.ContactHelper;

final class ContactMenuClickListener implements DialogInterface.OnClickListener {
	final ContactItemLongClickListener2 owner;
	final int currentGroup;
	final int allGroup;

	ContactMenuClickListener(ContactItemLongClickListener2 owner, int currentGroup, int allGroup) {
		this.owner = owner;
		this.currentGroup = currentGroup;
		this.allGroup = allGroup;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Positions are fixed: 0 call, 1 message, 2 edit, 3 share, 4 delete, 5 move, 6 batch
		// select, 7 blacklist. Any other index does nothing, and a shorter popup array simply
		// never reaches the higher cases.
		switch (which) {
		case 0:
			ContactHelper.callContact(null, owner.activity.selectedContact,
					owner.activity.context);
			break;
		case 1:
			ContactHelper.messageContact(owner.activity.selectedContact,
					owner.activity.context);
			break;
		case 2:
			ContactHelper.editContact(owner.activity.selectedContact,
					owner.activity.context);
			break;
		case 3:
			ContactHelper.shareContact(owner.activity.selectedContact,
					owner.activity.context);
			break;
		case 4:
			owner.activity.deleteContact();
			break;
		case 5:
			owner.activity.moveContactToGroup(currentGroup);
			break;
		case 6:
			owner.activity
					.batchSelect(currentGroup, allGroup);
			break;
		case 7:
			owner.activity.showBlacklistDialog();
			break;
		default:
			break;
		}
	}

}
