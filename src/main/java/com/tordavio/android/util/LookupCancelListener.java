/*
 * Links a pending lookup to its dialog and query token. The query handler reads position, dialog
 * and target view from it, and cancelling the dialog aborts the query.
 */
package com.tordavio.android.util;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.TextView;

 class LookupCancelListener implements DialogInterface.OnCancelListener{
    public int position;
    public ProgressDialog progressDialog;
    private CallNumberQueryHandler handler;
    private int token;
    private TextView targetView;
    public synchronized TextView getTargetView() {
        return targetView;
	}
	public synchronized void setTargetView(TextView targetView) {
		this.targetView = targetView;
	}
	public LookupCancelListener(int position,CallNumberQueryHandler handler,int token){
        this.position=position;
        this.handler=handler;
        this.token=token;
    }

	@Override
	public synchronized void onCancel(DialogInterface dialog) {
		if(progressDialog!=null)
			progressDialog.dismiss();
		// Cleared under the same lock that getTargetView uses, so a result that arrives after a
		// cancel inserts nothing.
		targetView=null;
		this.handler.cancelOperation(token);
	}

    
}
