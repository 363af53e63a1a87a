package com.tordavio.android.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Dials the number shown in a detail row.
 */
final class ContactCallClickListener implements View.OnClickListener
{
    final ContactFieldView fieldView;

    ContactCallClickListener(ContactFieldView contactFieldView)
    {
        fieldView = contactFieldView;
    }

    public void onClick(View view)
    {
        fieldView.context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fieldView.value)));
    }
}
