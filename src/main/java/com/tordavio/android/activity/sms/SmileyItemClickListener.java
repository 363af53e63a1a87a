/*
 * Inserts the picked smiley span into the message body at the cursor, then closes and forgets the
 * smiley dialog so the next request builds a new one.
 */
package com.tordavio.android.activity.sms;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.widget.SmileyHelper;

final class SmileyItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
    final SmsComposeActivity activity;

    SmileyItemClickListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int which, long l)
    {
        CharSequence charsequence = SmileyHelper.getSmileySpan(activity, which);
        int i = activity.detailEdit.getSelectionStart();
        // A cursor at or past the end appends the span. Any earlier position inserts it into a
        // copy of the text, and that copy then replaces the text.
        if (i >= activity.detailEdit.getText().toString().length())
        {
            activity.detailEdit.append(charsequence);
        } else
        {
            Editable editable = activity.detailEdit.getText();
            SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(editable);
            spannablestringbuilder.insert(i, charsequence, 0, charsequence.length());
            activity.detailEdit.setText(spannablestringbuilder);
            // Places the cursor after the inserted smiley; e.g. cursor 1 and a span of length 2 put it at 3.
            activity.detailEdit.setSelection(i + charsequence.length());
        }
        activity.pendingDialog.dismiss();
        // Null here makes the next smiley click create the dialog anew.
        activity.pendingDialog = null;
    }
}
