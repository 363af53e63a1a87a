/*
 * Draws download progress into the update notification on the service's looper. Message 101 sets
 * the progress bar and percent text from service.lastProgress and posts notification 100. At 100
 * percent it cancels the notification, quits and clears the looper, marks the service idle and
 * opens the downloaded tempFile.
 */
package com.tordavio.android.application;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordavio.android.R;

class UpdateHandler extends Handler {
	final UpdateService service;
	UpdateHandler(UpdateService updateservice, Looper looper) {
		super(looper);
		service = updateservice;
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 101:
			// The service counts as busy while progress messages are being handled.
			service.idle = false;
			service.progressNotification.contentView.setProgressBar(R.id.update_progressbar, 100, service.lastProgress, false); //set progress bar
			service.progressNotification.contentView.setTextViewText(R.id.update_progress, (new StringBuilder()).append(service.lastProgress).append("%").toString());
			service.notificationManager.notify(100, service.progressNotification);
			// Only an exact 100 ends the download; the looper is quit before the file is opened.
			if (service.lastProgress == 100) {
				service.notificationManager.cancel(100);
                service.looper.quit();
                service.looper = null;
                service.idle = true;
                service.openFile(service.tempFile);
			}
			break;
		}
	}
}
