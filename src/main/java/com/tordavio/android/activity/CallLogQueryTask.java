/*
 * Background query that loads every call log row for the activity's phone number, newest first,
 * into CallLogEntry objects. doInBackground chooses an exact or a suffix match on the number,
 * reads id, type, date and duration from the call log provider, and returns the list. It returns
 * null when the activity has no context. onPostExecute passes the result to showCallLogs, which
 * binds it to the activity's list view.
 */
package com.tordavio.android.activity;

import android.database.Cursor;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import com.tordavio.android.contact.model.CallLogEntry;
import com.tordavio.android.task.UserTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
final class CallLogQueryTask extends UserTask {

    final CallLogDetailActivity activity;

    CallLogQueryTask(CallLogDetailActivity callLogDetailActivity) {
        activity = callLogDetailActivity;
    }

    @Override
    public List doInBackground(Object... arg0) {
        List logs = new ArrayList();
        if (activity.context != null) {
            String where = null;
            String[] whereArgs = null;
            // A number of 11 or more characters, or one containing "+86", gets the pattern "%"
            // plus the number, so a stored number with anything before it still matches. Shorter
            // numbers must match exactly.
            if (activity.phoneNumber.contains("+86")
                    || activity.phoneNumber.length()>=11) {
                // long or international numbers are matched by their ending
                where = "number like ?";
                whereArgs = new String[] { "%" + activity.phoneNumber };
            } else {
                where = "number = ?";
                whereArgs = new String[] { activity.phoneNumber };
            }
            Cursor cursor = activity.context.getContentResolver()
                    .query(
                            CallLog.Calls.CONTENT_URI,
                            new String[] { Calls._ID, Calls.TYPE,
                                    Calls.DATE, Calls.DURATION },
                            where, whereArgs, "date DESC");
            // Columns are read by position, so indexes 0 to 3 must follow the projection order
            // above.
            while (cursor.moveToNext()) {
                CallLogEntry entry = new CallLogEntry();
                int id = cursor.getInt(0);
                entry.setId(id);
                int type = cursor.getInt(1);
                entry.setType(type);
                long date = cursor.getLong(2);
                entry.setDate(new Date(date));
                long duration = cursor.getLong(3);
                entry.setDuration(duration);
                logs.add(entry);
            }
            cursor.close();
        } else
            logs = null;
        return logs;
    }

    @Override
    public void onPostExecute(Object result) {
        showCallLogs((List) result);
    }


    public void showCallLogs(List logs) {
        super.onPostExecute(logs);
        // Every result is bound, so rows added or removed since the last load show.
        if (logs != null && activity.listView != null) {
            activity.listView.setItems(logs);
        }
    }
}
