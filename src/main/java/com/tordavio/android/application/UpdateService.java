/*
 * Downloads a file from the URL in the start intent on a worker thread and shows progress in an
 * ongoing notification. onStart accepts one download at a time through the idle flag, creates a
 * HandlerThread whose looper backs UpdateHandler, and starts UpdateThread to run downloadFile.
 * downloadFile writes to a temp file, stores lastProgress and sends MSG_PROGRESS at each tenth of
 * the total and at the end. Failures and onDestroy cancel the notification, quit the looper and
 * mark the service idle.
 */
package com.tordavio.android.application;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateService extends Service {
	/**
	 * The same id is used to post and to cancel, so each cancel removes the progress notification.
	 */
	private final int NOTIFICATION_ID = 100;
	private Handler handler;
	
	Notification progressNotification;
	NotificationManager notificationManager;
	Looper looper;
	
	private String downloadedPath = null;
	File tempFile;
	
	private final int MSG_PROGRESS = 0x65;
	int lastProgress = 0;
	private int totalSize = 0;
	
	/**
	 * True when no download runs; cleared in onStart and set again by downloadFailed and
	 * onDestroy.
	 */
	boolean idle = true;
	
	@Override
	public IBinder onBind( Intent intent ) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		progressNotification = new Notification( R.drawable.icon, "", System.currentTimeMillis());
		progressNotification.icon = R.drawable.update_icon;
		// ONGOING_EVENT keeps the notification from being dismissed, and ONLY_ALERT_ONCE stops
		// later updates from alerting again.
		progressNotification.flags =  Notification.FLAG_ONGOING_EVENT | Notification.FLAG_INSISTENT
				| Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
		progressNotification.contentView = new RemoteViews(this.getPackageName(), R.layout.notification);
		progressNotification.contentView.setProgressBar( R.id.update_progressbar, 100, 0, false );
		progressNotification.contentView.setTextViewText( R.id.update_progress, "0%" );
		progressNotification.contentView.setImageViewResource( R.id.update_icon, R.drawable.update_icon );
		
		progressNotification.contentIntent =  PendingIntent.getActivity(this, 0, new Intent(this, MainTabActivity.class), 0);
		notificationManager = (NotificationManager)  getSystemService( NOTIFICATION_SERVICE );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		notificationManager.cancel( NOTIFICATION_ID );
		
		if ( looper != null )
			looper.quit();
		idle = true;
	}

	@Override
	public void onStart( Intent intent, int startId ) {
		super.onStart( intent, startId );
		if ( intent == null )
			return;
		
		// A start while a download is running only shows a toast, and its URL is dropped.
		if ( !idle ) {
			Toast.makeText( this, getText( R.string.service_updateclient_update ),
					Toast.LENGTH_SHORT ).show();
		} else {
			Toast.makeText( this, getText( R.string.service_updateclient_update_waiting ),
					Toast.LENGTH_SHORT ).show();
			
			idle = false;
			notificationManager.notify( NOTIFICATION_ID, progressNotification );
			
			HandlerThread thread = new HandlerThread( "UpdateService",
					5 );
			thread.start();
			
			// getLooper waits until the new thread's looper exists, so the handler is always built
			// on a running looper.
			looper = thread.getLooper();
			this.handler = new UpdateHandler(this, looper);
			
			Bundle data = intent.getExtras();
			String url = data.getString( "URL" );
			totalSize  = data.getInt("SIZE");
			
			this.startDownload( url );
		}
	}
	
	public void startDownload(String url){
        // Only http and https URLs start a thread; anything else cancels the notification and
        // resets the state at once.
        if(URLUtil.isNetworkUrl(url)) {
        	new UpdateThread(url).start();
        } else {
        	downloadFailed();
        }
	}
	
	private void downloadFailed() {
		notificationManager.cancel( NOTIFICATION_ID );
		if ( looper != null )
			looper.quit();
		idle = true;
	}
	
	void openFile(File file){
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMimeType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}
	
	private String getMimeType(File file) {
		String type="*";
		String fName = file.getName();
 
		// A name with no dot yields the whole name as the extension.
		String end=fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type += "/*";
		}
 
		return type;
 
	}
	
	// file download thread
	private class UpdateThread extends Thread {
		private String url;
		
		public UpdateThread(String url){
			this.url = url;
		}
		
		@Override
		public void run() {
			try {
				// UpdateHandler opens the file once the progress reaches 100%.
				downloadFile( url );
			} catch ( IOException e ) {
				e.printStackTrace();
				downloadFailed();
			}
		}
	}
	
	/**
	 * Downloads the file at url into a temp file and posts progress
	 * every 10 percent.
	 */
	private void downloadFile(String url) throws IOException {
		URL fileUrl = new URL( url );
		URLConnection con = fileUrl.openConnection();
		con.connect();
		
		InputStream is = con.getInputStream();
		
		if ( is == null )
			throw new RuntimeException( "stream is null" );
		try {
			// The temp file's prefix and suffix come from the URL, so ".../client.apk" gives
			// prefix "client" and suffix ".apk". createTempFile rejects prefixes shorter than
			// three characters, which the catch below handles.
			int idx = url.lastIndexOf(".");
			String contentType = url.substring(idx+1, url.length()).toLowerCase();
			
			int slash = url.lastIndexOf("/");
			String name = url.substring(slash+1, url.lastIndexOf("."));
			this.tempFile = File.createTempFile( name, "." +contentType);
			downloadedPath = tempFile.getAbsolutePath();
			
			FileOutputStream fos = new FileOutputStream( tempFile );
			try {
				byte[] buf = new byte[2048];
				int ch = -1;
				int downloadSize = 0;
				while ( ( ch = is.read( buf ) ) > 0 ) {
					fos.write(buf, 0, ch);
					downloadSize += ch;
			
					// With totalSize 1,000,000, each percent is 10,000 bytes. At 250,000 bytes per
					// is 25 and nothing is sent; at 300,000 per is 30, a new value, so one message
					// goes out. If SIZE is 0, Math.max makes the divisor 1. per < 100 leaves 100
					// for the final report.
					int per = downloadSize / Math.max(totalSize / 100, 1);
					if(per >= 0 && per < 100 && per % 10 == 0 && lastProgress != per){
						lastProgress = per;
						handler.sendEmptyMessage(MSG_PROGRESS);
					}
				}
			} finally {
				fos.close();
			}
			// the last block may end off a multiple of ten percent: report the end all the same
			if (lastProgress != 100) {
				lastProgress = 100;
				handler.sendEmptyMessage(MSG_PROGRESS);
			}
			
		} catch ( Exception e ) {
			e.printStackTrace();
			// Errors during writing are handled here; errors while connecting reach UpdateThread,
			// which also calls downloadFailed.
			downloadFailed();
		}
		
		// Runs after both success and failure, so the input stream is always closed, with close
		// errors ignored.
		try {
			// 关闭流
			is.close();
		} catch ( Exception e ) {
		}
	}
}
