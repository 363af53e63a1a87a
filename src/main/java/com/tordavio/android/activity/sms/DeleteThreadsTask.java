/*
 * Deletes the selected conversation threads off the UI thread. The selected ids are joined into a
 * quoted, comma-separated list. That list goes to ContactService when the list mode is a secret
 * group, or becomes a delete on the conversations URI through the content resolver. The activity's
 * progress dialog is cancelled at the end.
 */
package com.tordavio.android.activity.sms;

import com.tordavio.android.contacts.SmsHelper;
import com.tordavio.android.service.contact.ContactService;

import java.util.List;

/**
 * Delete threads task in background thread
 */
final class DeleteThreadsTask extends Thread {
    final DeleteConfirmListener parent;
    final List items;

    DeleteThreadsTask(DeleteConfirmListener parent, List items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void run() {
        if (items != null) {
            StringBuffer strBuffer = null;
            // For items 3 and 7 the buffer becomes '3','7': each id in single quotes, with a comma
            // between.
            for (int i = 0; i < items.size(); i++) {
                if (strBuffer == null) {
                    strBuffer = new StringBuffer();
                    strBuffer.append("'");
                    strBuffer.append(items.get(i));
                    strBuffer.append("'");
                } else {
                    strBuffer.append(",");
                    strBuffer.append("'");
                    strBuffer.append(items.get(i));
                    strBuffer.append("'");
                }
            }
            if (ContactService.isSecretGroup(
                    parent.parent.activity.smsListView.getMode())) {
                ContactService service = new ContactService(
                        parent.parent.activity.context);
                service.deleteThreads(strBuffer.toString(),
                        parent.parent.activity.smsListView.getMode(),
                        parent.parent.activity.clearPending);
                service.close();
            } else {
                String where = " thread_id in (" + strBuffer + ")";
                // Unless the user ticked the locked option, locked threads are kept, giving for
                // example thread_id in ('3','7') and locked = 0.
                if (!parent.parent.activity.clearPending) {
                    where = where + " and locked = 0";
                }
                parent.parent.activity.context.getContentResolver().delete(
                        SmsHelper.CONVERSATIONS_URI, where, null);
            }
        }
        // Also reached when items is null, so the progress dialog is cancelled in that case too.
        parent.parent.activity.progressDialog.cancel();
    }
}
