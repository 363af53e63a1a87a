/*
 * Runs service.startDownload(apkUrl) off the calling thread; on any exception it prints the trace
 * and calls the service's onDestroy directly.
 */
package com.tordavio.android.application;

final class UpdateThread extends Thread {
	final UpdateService service;
	final String apkUrl;

	UpdateThread(UpdateService updateservice, String s) {
		super();
		service = updateservice;
		apkUrl = s;
	}

	@Override
	public void run() {
	    try {
	    	service.startDownload(apkUrl);
	    } catch (Exception exception) {
	    	exception.printStackTrace();
			// TODO 处理下载失败的情况，现在没有做处理
	    	service.onDestroy();
	    } 
	}
}
