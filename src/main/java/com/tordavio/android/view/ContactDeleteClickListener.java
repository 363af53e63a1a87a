package com.tordavio.android.view;

import android.view.View;
import android.view.ViewGroup;

import com.tordavio.android.activity.ContactActivity;

/**
 * Removes an editor row from the screen and its field from ContactActivity.fieldViews.
 */
final class ContactDeleteClickListener implements View.OnClickListener
{
    final ContactFieldView fieldView;

    ContactDeleteClickListener(ContactFieldView contactFieldView)
    {
        fieldView = contactFieldView;
    }

    public void onClick(View view)
    {
        if(fieldView.getParent() != null)
        {
            ((ViewGroup)fieldView.getParent()).removeView(fieldView);
        }
        ContactActivity.fieldViews.remove(Integer.valueOf(fieldView.id));
    }
}
