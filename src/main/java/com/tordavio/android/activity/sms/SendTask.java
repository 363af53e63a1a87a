/*
 * Sends or saves the draft prepared by SendClickListener on a background thread, then updates the
 * screen. doInBackground adds the recipients to activity.mmsDraft, stores the subject and body in
 * it, may change groupIndex for a single new recipient, and asks the owner for a thread id.
 * onSendFinished then closes the progress dialog. A failure puts the text back; a success
 * finishes, switches or resets the screen.
 */
package com.tordavio.android.activity.sms;

import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.ContactCard;
import com.tordavio.android.service.contact.BlacklistDao;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.task.UserTask;

final class SendTask extends UserTask
{
    /**
     * Result of resolveThreadId: -1 marks failure, and a positive value is looked up as an SMS id
     * after the send.
     */
    private int threadId;
    /**
     * Counted only for a new message; it stays 0 in an existing conversation.
     */
    private int recipientCount;
    final SendClickListener owner;
    final String subject;
    final String body;

    SendTask(SendClickListener owner, String subject, String body){
        this.owner = owner;
        this.subject = subject;
        this.body = body;
    }

    public Boolean doInBackground(Object[] os)
    {
        if (owner.activity.isNewSms)
        {
            recipientCount = owner.activity.addressees.size();
            owner.activity.mmsDraft.addContacts(owner.activity.addressees);
            if (owner.activity.addresseeNumberInput.length() > 0)
            {
                owner.activity.mmsDraft.addContact(owner.activity.addresseeNumberInput.getText().toString());
                // The number still in the field counts too, e.g. two addressees plus typed text
                // give 3.
                recipientCount++;
            }
        } else
        {
            owner.activity.mmsDraft.addContact(owner.activity.phoneNumber);
        }
        owner.activity.mmsDraft.setAccountName(subject);
        owner.activity.mmsDraft.setDisplayName(body);
        // A single new recipient with a known thread moves to group 2, or to group 4 if
        // BlacklistDao finds the number; otherwise groupIndex is unchanged.
        if (recipientCount == 1 && owner.activity.isNewSms)
        {
            ContactService contactservice = new ContactService(owner.activity);
            String s = contactservice.findThreadByPhone(owner.activity.mmsDraft.getFirstPhone());
            contactservice.close();
            if (s != null)
            {
                owner.activity.groupIndex = 2;
            } else
            {
                BlacklistDao blackList = new BlacklistDao(owner.activity);
                s = blackList.findPhoneNumber(owner.activity.mmsDraft.getFirstPhone());
                blackList.close();
                if (s != null)
                    owner.activity.groupIndex = 4;
            }
        }
        threadId = owner.resolveThreadId();
        return threadId != -1;
    }

    public void onPostExecute(Object obj)
    {
        onSendFinished((Boolean)obj);
    }

    public void onSendFinished(Boolean boolean1)
    {
        super.onPostExecute(boolean1);
        owner.activity.progressDialog.dismiss();
        // A draft that could not be saved stays on screen with its text for another try.
        if (!boolean1)
        {
            owner.activity.mmsDraft.getContacts().clear();
            owner.activity.detailEdit.setText(body);
            Toast.makeText(owner.activity, R.string.new_mms_send_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new message to one recipient ends with finishWithResult; one to several recipients
        // ends with a plain finish.
        if (owner.activity.isNewSms)
        {
            if (recipientCount == 1)
                owner.activity.finishWithResult();
            else
                owner.activity.finish();
        }
        // Groups 1 and 3 reopen the compose screen for the sent conversation, using thread 0 when
        // no positive id came back.
        if (owner.activity.groupIndex == 1 || owner.activity.groupIndex == 3)
        {
            int i = 0;
            if (threadId > 0)
                i = owner.activity.threadHelper.getThreadIdBySmsId(threadId);
            owner.activity.threadHelper.startComposeActivity(i, 0, owner.activity.mmsDraft.getFirstPhone(), null);
            owner.activity.finish();
        }
        // Drops the attachment and starts a fresh draft for the next message.
        owner.activity.setAttachmentBitmap(null, false);
        owner.activity.mmsDraft = new ContactCard(owner.activity);
    }
}
