/*
 * Completes an asynchronous number lookup. The query cookie is the LookupCancelListener holding
 * the progress dialog, the row position and the target view. The dialog is dismissed, the row's
 * number is inserted at the start of the view's text with a toast naming the contact, and the
 * cursor is then closed.
 */
package com.tordavio.android.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.android.R;

class CallNumberQueryHandler extends AsyncQueryHandler{
	public CallNumberQueryHandler(ContentResolver cr) {
		super(cr);
    }
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		LookupCancelListener cancelListener=(LookupCancelListener)cookie;
		cancelListener.progressDialog.dismiss();
        TextView target=cancelListener.getTargetView();
        // A null target means the lookup was cancelled, and an out-of-range position skips the
        // insert.
        if(cursor!=null&&target!=null&&cursor.moveToPosition(cancelListener.position)){
        	String callName=cursor.getString(cursor.getColumnIndexOrThrow("name"));
        	String phoneNumber=cursor.getString(cursor.getColumnIndexOrThrow("number"));
        	target.getEditableText().replace(0, 0, phoneNumber);
        	Context ctx=cancelListener.progressDialog.getContext();
        	Toast.makeText(ctx, ctx.getString(R.string.menu_callNumber, callName), Toast.LENGTH_SHORT).show();
        }
        if(cursor!=null){
        	cursor.close();
        }
	}
}
