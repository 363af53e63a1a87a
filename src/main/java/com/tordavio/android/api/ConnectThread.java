package com.tordavio.android.api;

/**
 * Runs a feed operation of the owning request on its own thread.
 */
final class ConnectThread extends Thread {
	final ConnectRequest owner;

	ConnectThread(ConnectRequest owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new SendCallback(this, owner.context).sendPostRequest(owner.operation, owner.item,
				owner.did, owner.offset, owner.count, owner.gid);
	}
}
