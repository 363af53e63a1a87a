/*
 * Handles the options for one speed dial slot: option 0 lets the user pick a contact for it,
 * option 1 clears it, and any other index does nothing.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.contact.model.SpeedDialContact;
import com.tordavio.android.service.contact.SpeedDialDao;

final class SpeedDialActionListener implements
		DialogInterface.OnClickListener {

	final SpeedDialActivity activity;
	final SpeedDialContact item;

	SpeedDialActionListener(SpeedDialActivity speedDialActivity,
			SpeedDialContact speedDialContact) {
		activity = speedDialActivity;
		item = speedDialContact;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.pickSpeedDialContact();
			break;
		case 1:
			// clear this speed dial slot
			SpeedDialDao dao = new SpeedDialDao(activity.context);
			// The stored slot is emptied first and then the item in memory, so the redraw shows
			// the slot as free, because bind shows the placeholder when the number is null.
			dao.updateSpeedDial(item.getPosition(), null, null, null);
			dao.close();
			item.setName(null);
			item.setNumber(null);
			item.setNumberType(null);
			activity.speedAdapter.notifyDataSetChanged();
			break;
		}
	}
}
