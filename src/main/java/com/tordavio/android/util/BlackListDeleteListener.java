/*
 * Confirm-button handler that removes one blacklist entry. It deletes the entry by id and deletes
 * the call-log rows for the entry's number. It then posts a message carrying the entry to the
 * hosting activity's handler so the screen can update.
 */
package com.tordavio.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tordavio.android.activity.BlackListActivity;
import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.service.contact.BlacklistDao;
import com.tordavio.android.service.contact.CallLogDao;

final class BlackListDeleteListener
    implements android.content.DialogInterface.OnClickListener
{

	final Context context;
	final BlackListEntry2 entry;

    BlackListDeleteListener(Context c,BlackListEntry2 e)
    {
    	this.context = c;
    	this.entry = e;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
		BlacklistDao dao = new BlacklistDao(context);
		dao.deleteById(entry.getId());
		dao.close();
		CallLogDao callLogDao = new CallLogDao(context);
		callLogDao.deleteByNumber(entry.getNumber());
		callLogDao.close();
		// The context must be a BlackListActivity, or this cast throws ClassCastException.
		Message msg = ((BlackListActivity)context).getHandler().obtainMessage();
        msg.what = 256;
        msg.obj = entry;
        ((BlackListActivity)context).getHandler().sendMessage(msg);
    }
}
