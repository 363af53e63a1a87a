/*
 * Shows subjectText only while the body is empty: it hides once text is present and shows again
 * when the text is emptied.
 */
package com.tordavio.android.activity.sms;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ComposeBodyTextWatcher
        implements TextWatcher
{
    final SmsComposeActivity activity;

    ComposeBodyTextWatcher(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Hides it only when it is currently shown, so further typing makes no calls.
        if (activity.subjectText.getVisibility() == 0 && charsequence.length() > 0)
            activity.subjectText.setVisibility(View.GONE);
        else
        if (charsequence.length() == 0)
            activity.subjectText.setVisibility(View.VISIBLE);
    }
}
