/*
 * Thread that starts UpdateService with the download address and size as extras under the keys URL
 * and SIZE, so the service start is requested off the thread that starts this one.
 */
package com.tordavio.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tordavio.android.application.UpdateService;

final class ServiceUpdateStartThread extends Thread {

	final ServiceActivity activity;
	
	final String url;
	final int size;

	ServiceUpdateStartThread(ServiceActivity activity, String url, int size) {
		this.activity = activity;
		this.url = url;
		this.size = size;
	}

	public void run() {
		super.run();
		Intent updateIntent = new Intent(activity, UpdateService.class);
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		bundle.putInt("SIZE", size);
		updateIntent.putExtras(bundle);
		activity.startService(updateIntent);
	}
}
