/*
 * Hides the soft keyboard when a touch with action 0 starts on the bound view.
 */
package com.tordavio.android.activity.sms;

import android.view.MotionEvent;
import android.view.View;

import com.tordavio.android.contacts.SmsHelper;

final class ComposeTouchListener
        implements android.view.View.OnTouchListener
{
    final SmsComposeActivity activity;

    ComposeTouchListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if (motionevent.getAction() == 0)
            (new SmsHelper(SmsComposeActivity.activityContext)).hideKeyboard();
        // Returns false so the view still receives and handles the touch itself.
        return false;
    }
}
