/*
 * Mutable transport unit carrying a one-byte type, an int status and a raw payload; it is what
 * BaseClient writes and GmipHandler receives.
 */
package com.tordavio.android.gmip;

public class Packet {
	private byte type;
	private int status;
	private byte[] payload;

	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
 
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public byte[] getPayload() {
		return payload;
	}
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}
	
}
