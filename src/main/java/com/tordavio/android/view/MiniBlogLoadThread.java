package com.tordavio.android.view;

import android.app.ProgressDialog;

/**
 * Shows the next page: the display count is already raised by the caller, so the list is
 * redrawn on the UI thread and the progress dialog closed.
 */
final class MiniBlogLoadThread extends Thread {

	final MiniBlogView view;

	final ProgressDialog dialog;

	MiniBlogLoadThread(MiniBlogView view, ProgressDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	public void run() {
		view.handler.post(view.updateRunnable);
		dialog.dismiss();
	}
}
