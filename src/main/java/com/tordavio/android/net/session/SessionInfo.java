/*
 * Immutable holder of a GenericPdu, an int code and a long timestamp, all set once in the
 * constructor and only read afterwards.
 */
package com.tordavio.android.net.session;

import com.google.android.mms.pdu.GenericPdu;

public final class SessionInfo {
	private final GenericPdu client;
	private final int code;
	private final  long timestamp;
	
	public SessionInfo(GenericPdu client, int code, long timestamp) {
		this.client = client;
		this.code = code;
		this.timestamp = timestamp;
	}
	
	public GenericPdu getClient() {
		return client;
	}
	
	public int getCode() {
		return code;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
}
