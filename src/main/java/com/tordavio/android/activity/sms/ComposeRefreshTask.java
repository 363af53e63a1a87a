package com.tordavio.android.activity.sms;


import com.tordavio.android.service.contact.ContactService;

/**
 * Reloads the open conversation when the stored messages change.
 */
final class ComposeRefreshTask
        implements Runnable
{
    final SmsComposeActivity activity;

    ComposeRefreshTask(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void run()
    {
        // Skips the reload unless exactly one compose screen is active, the list already has items
        // and a number is known. Group 0 comes from the provider and is reloaded by
        // ComposeContentObserver, not from the local store.
        if (activity.groupIndex == 0 || SmsComposeActivity.activeInstanceCount != 1 || activity.detailListView == null || activity.detailListView.getCount() == 0 || activity.phoneNumber == null)
            return;
        ContactService contactservice = new ContactService(activity);
        // The list is refilled in place because the adapter is bound to this same list object.
        activity.detailMessages.clear();
        activity.detailMessages.addAll(contactservice.loadMessages(activity.phoneNumber, activity.groupIndex));
        if (activity.detailListView.getAdapter() == null)
        {
            activity.detailListView.setItems2(activity.detailMessages);
        }
        activity.detailListView.getAdapter().notifyDataSetChanged();
        contactservice.close();
        // In empty mode, if no messages remain, empty mode is switched off and the screen closes.
        if (activity.detailMessages.size() == 0 && activity.detailListView.isEditable())
        {
            activity.detailListView.setEditable(false);
            activity.finish();
        }
    }
}
