/*
 * Retries an MMS shown in a detail row by starting MmsTransactionService. The intent carries the
 * message uri, its priority as a string "id", type 3, the list's folder type as "group", and the
 * message time in milliseconds.
 */
package com.tordavio.android.view;

import android.content.Intent;
import android.view.View;

import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.service.MmsTransactionService;

final class MmsRetryClickListener implements View.OnClickListener
{

    final SmsDetailAdapter adapter;

    final MessageInfo message;

    MmsRetryClickListener(SmsDetailAdapter parent, MessageInfo item)
    {
        this.adapter = parent;
        this.message = item;
    }

    @Override
    public void onClick(View view)
    {
        // The button is disabled first, so further taps on it cannot start the service again.
        view.setEnabled(false);
        Intent intent = new Intent(adapter.detailList.context, MmsTransactionService.class);
        intent.putExtra("uri", message.getUri().toString());
        intent.putExtra("id", String.valueOf(message.getPriority()));
        intent.putExtra("type", 3);
        intent.putExtra("group", adapter.detailList.folderType);
        intent.putExtra("time", message.getDate().getTime());
        adapter.detailList.context.startService(intent);

    }
}
