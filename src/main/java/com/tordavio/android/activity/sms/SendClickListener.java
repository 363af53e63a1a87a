/*
 * Checks and starts sending the composed message when the send button is clicked. onClick clears
 * addressee focus so AddresseeFocusListener checks any typed number first, then refuses empty
 * recipients or empty content. It then shows a progress dialog and hands the subject and body to
 * SendTask. resolveThreadId runs during SendTask's background work and either sends through
 * threadHelper or saves the draft through NetworkState.
 */
package com.tordavio.android.activity.sms;

import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.contacts.NetworkState;
import com.google.android.mms.MmsException;
import com.tordavio.android.util.DialogUtils;
import com.tordavio.android.widget.SmileyHelper;

final class SendClickListener
        implements android.view.View.OnClickListener
{
    final SmsComposeActivity activity;

    SendClickListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    /**
     * A draft that is not dirty is sent through threadHelper; a dirty one is saved through
     * NetworkState. The id is -1 if saving throws MmsException.
     */
    final int resolveThreadId()
    {
        int threadId = 0;
        if (!activity.mmsDraft.isDirty())
            threadId = activity.threadHelper.sendGroupMessages(activity.mmsDraft, activity.groupIndex);
        else
        {
            NetworkState http = new NetworkState(SmsComposeActivity.activityContext, activity.mmsDraft);
            try
            {
                threadId = http.saveDraft();
            }
            catch (MmsException _ex)
            {
                _ex.printStackTrace();
                threadId = -1;
            }
        }
        return threadId;
    }

    public void onClick(View view)
    {
        // Clearing focus runs AddresseeFocusListener on any typed number, which can set inputValid
        // to false before it is read below.
        if (activity.isNewSms)
            activity.addresseeNumberInput.clearFocus();
        if (activity.inputValid)
        {
            if (activity.isNewSms)
            {
                // A new message needs either text in the number field or at least one addressee.
                if (activity.addresseeNumberInput.length() == 0 && activity.addressees.size() == 0)
                {
                    DialogUtils.showTitleDialog(SmsComposeActivity.activityContext.getString(R.string.new_sms_send_contact_not_null), SmsComposeActivity.activityContext);
                    return;
                }
            } else
            if (!activity.mmsDraft.isDirty() && activity.detailEdit.length() == 0 || activity.mmsDraft.isDirty() && activity.mmsDraft.getPhotoUri() == null)
            {
                // Reached in an existing conversation when a clean draft has an empty body, or
                // when a dirty draft has no photo.
                DialogUtils.showTitleDialog(SmsComposeActivity.activityContext.getString(R.string.new_sms_send_content_not_null), SmsComposeActivity.activityContext);
                return;
            }
            String progressString = activity.mmsDraft.isDirty() ? SmsComposeActivity.activityContext.getString(R.string.new_mms_send_progressdialog) : SmsComposeActivity.activityContext.getString(R.string.new_sms_send_progressdialog);
            activity.progressDialog.setMessage(progressString);
            activity.progressDialog.show();
            String subject = activity.subjectEdit.getText().toString();
            String smsText = SmileyHelper.replaceSmileys(SmsComposeActivity.activityContext, activity.detailEdit.getText().toString()).toString();
            // The body is cleared before the send finishes; SendTask puts it back if the send
            // fails.
            activity.detailEdit.setText("");
            (new SendTask(this, subject, smsText)).execute(new Object[0]);
        }
        // Reset for the next click, so an invalid entry blocks only one send.
        activity.inputValid = true;
    }
}
