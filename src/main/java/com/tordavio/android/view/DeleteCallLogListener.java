/*
 * On dialog confirm, deletes one entry from the system call log by its id. It then removes the
 * entry from the detail view's items list and refreshes the view's adapter.
 */
package com.tordavio.android.view;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.CallLog;

import com.tordavio.android.contact.model.CallLogEntry;

final class DeleteCallLogListener implements DialogInterface.OnClickListener {
    final CallLogDetailView view;

    final CallLogEntry entry;

    /**
     * Class constructor with argument.
     *
     * @param view
     */
    DeleteCallLogListener(final CallLogDetailView view,
                          final CallLogEntry entry) {
        super();

        this.view = view;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentResolver resolver = this.view.context.getContentResolver();
        // The selection string matches the single row whose _id equals the entry's id, and no
        // selection arguments are passed.
        resolver.delete(CallLog.Calls.CONTENT_URI, " _id = " + this.entry.getId(), null);

        // view.items is the list that CallLogDetailAdapter reads, so the removal changes its data
        // before the refresh.
        this.view.items.remove(this.entry);

        this.view.getAdapter().notifyDataSetChanged();
    }
}
