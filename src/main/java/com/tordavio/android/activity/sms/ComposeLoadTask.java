/*
 * Loads the messages of the activity's conversation in the background, then fills
 * activity.detailMessages with them. Group 0 is read through threadHelper by thread id and number;
 * other groups come from ContactService by number and group. An empty result while the list is
 * editable turns editing off and finishes the activity.
 */
package com.tordavio.android.activity.sms;

import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.task.UserTask;

import java.util.List;

final class ComposeLoadTask extends UserTask
{
    final SmsComposeActivity activity;

    ComposeLoadTask(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public List doInBackground(Object aobj[])
    {
        List list = null;
        if (activity.groupIndex == 0)
        {
            list = activity.threadHelper.listMessages(activity.threadId, activity.phoneNumber, false, false);
        } else {
            final ContactService contactservice = new ContactService(activity);
            list = contactservice.loadMessages(activity.phoneNumber, activity.groupIndex);
            contactservice.close();
        }
        if (list.size() == 0 && activity.detailListView.isEditable())
        {
            activity.detailListView.setEditable(false);
            activity.finish();
        }
        return list;
    }

    public void onPostExecute(Object aobj)
    {
        updateList((List)aobj);
    }

    public void updateList(List list)
    {
        super.onPostExecute(list);
        // The shared list is refilled here, on the thread that draws it, so the adapter stays bound
        // to one list across reloads.
        synchronized (this)
        {
            activity.detailMessages.clear();
            activity.detailMessages.addAll(list);
        }
        // The adapter is bound to detailMessages on the first load only; later loads reuse it and
        // just notify.
        list = activity.detailMessages;
        if (list != null && activity.detailListView.getAdapter() == null)
        {
            activity.detailListView.setItems2(list);
        }

        activity.detailListView.getAdapter().notifyDataSetChanged();
    }
}
