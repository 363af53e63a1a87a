package com.tordavio.android.api;

import android.content.Context;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.gmip.data.mbip.MediaEntry;

/**
 * Mini-blog, album and stranger requests. Each call logs in first when needed, then runs on a
 * ModeRunner thread: mode 0 posts a feed operation, 1 an album operation, 2 a stranger lookup.
 * Replies reach onDataLoaded, onUpdate and onSync.
 */
public class ConnectRequest extends RequestBase {
	int mode;
	String code;
	MediaEntry detail;
	String phoneNumber;
	String operation;
	FeedItem item;
	int did;
	int offset;
	int count;
	int gid;

	public ConnectRequest(Context context) {
		super(context);
	}

	public void connectWith(String operation, FeedItem item, int did, int offset, int count, int gid) {
		this.operation = operation;
		this.item = item;
		this.did = did;
		this.offset = offset;
		this.count = count;
		this.gid = gid;
		run(0);
	}

	public void submitCode(String code, MediaEntry detail) {
		this.code = code;
		this.detail = detail;
		run(1);
	}

	public void setPhone(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		run(2);
	}

	void run(int mode) {
		this.mode = mode;
		if (GmipConfig.username == null) {
			startTask();
		} else {
			new ModeRunner(this).start();
		}
	}

	@Override
	protected void onResult(boolean attempt) {
		if (attempt) {
			new ModeRunner(this).start();
		}
	}

	void startConnect() {
		new ConnectThread(this).start();
	}

	void startUpdate() {
		new RequestThread(this).start();
	}

	void startSubmit() {
		new SendThread(this).start();
	}

	public void onDataLoaded(Packet packet) {
	}

	public void onUpdate(Packet packet) {
	}

	public void onSync(Packet packet) {
	}
}
