/*
 * Deletes the sync record behind a history row when the dialog is confirmed, then reloads all
 * records and refreshes the count label and the list.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.service.contact.SyncTimeDao;

import java.util.ArrayList;

final class SyncHistoryDeleteListener implements
		DialogInterface.OnClickListener {

	final SyncHistory history;
	final View view;

	SyncHistoryDeleteListener(SyncHistory syncHistory, View paramView) {
		history = syncHistory;
		view = paramView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The row view must be a SyncHistoryItemView that holds a record.
		int syncRecordId = ((SyncHistory.SyncHistoryItemView) view).getRecord().getId();
		SyncTimeDao dao = new SyncTimeDao(history.context);
		dao.deleteById(syncRecordId);
		ArrayList list = dao.getAll();
		// The DAO is closed only after the reload, since getAll still uses it.
		dao.close();
		String countText = history.getString(R.string.service_sync_history_count);
		// A null list counts as 0 and is still handed to the adapter, which then shows no rows.
		int count = list != null ? list.size() : 0;
		history.countView.setText(String.format(countText, count));
		history.historyAdapter.setItems(list);
		history.historyAdapter.notifyDataSetChanged();
	}
}
