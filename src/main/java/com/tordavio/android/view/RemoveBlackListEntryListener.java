/*
 * On dialog confirm, deletes one black-list entry through a CallLogDao by its id and closes the
 * dao. It then removes the entry from the detail view's items list and refreshes the view's
 * adapter.
 */
package com.tordavio.android.view;

import android.content.DialogInterface;

import com.tordavio.android.contact.model.BlackListEntry;
import com.tordavio.android.service.contact.CallLogDao;

final class RemoveBlackListEntryListener implements DialogInterface.OnClickListener {
    final BlackListCallLogDetailView view;

    final BlackListEntry entry;

    /**
     * Class constructor with argument.
     *
     * @param view
     */
    RemoveBlackListEntryListener(final BlackListCallLogDetailView view,
                                 final BlackListEntry entry) {
        super();

        this.view = view;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final CallLogDao dao = new CallLogDao(this.view.context);
        dao.deleteById(this.entry.getId());
        // The dao is opened and closed within this single click.
        dao.close();

        // view.items is the list that BlackListCallLogDetailAdapter reads, so the removal changes
        // its data before the refresh.
        this.view.items.remove(this.entry);

        this.view.getAdapter().notifyDataSetChanged();
    }
}
