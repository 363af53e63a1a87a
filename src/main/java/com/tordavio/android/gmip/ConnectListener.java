/*
 * Completes an asynchronous connect started by BaseClient.connect. On success it installs the new
 * session on the client's server, sets its both-idle time from GmipConfig.idleSeconds so
 * GmipHandler.sessionIdle fires heartbeats, and calls onConnected. For clients other than the
 * listed handler subclasses it then exchanges keys, and sends a relogin only when the server is
 * the configured login server. A failed connect reports setConnected(false).
 */
package com.tordavio.android.gmip;

import android.util.Log;

import com.tordavio.android.gmip.handler.FeedHandler;
import com.tordavio.android.gmip.handler.FeedbackHandler;
import com.tordavio.android.gmip.handler.LoginHandler;
import com.tordavio.android.gmip.handler.PasswdHandler;
import com.tordavio.android.gmip.handler.PhonebookStatisticHandler;
import com.tordavio.android.gmip.handler.RegistHandler;
import com.tordavio.android.gmip.handler.ShortMessageBackupHandler;
import com.tordavio.android.gmip.handler.UpgradeHandler;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.session.IdleStatus;

/**
 * 连接监听器
 * 连接成功后发送密钥认证
 */
final class ConnectListener implements IoFutureListener {
	/**
	 * BaseClient.connect passes the same instance as both owner and client.
	 */
	final BaseClient owner;
	final BaseClient client;

	ConnectListener(BaseClient owner, BaseClient client) {
		this.owner = owner;
		this.client = client;
	}

	
	/* 
	 * 连接成功后发送密钥认证
	 */
	public void onConnectComplete(ConnectFuture future) {
		Log.i("Connector", "connected");
		if (future.isConnected()) {
			client.getServer().setSession(future.getSession());
			client.getServer().getSession().getConfig()
					.setIdleTime(IdleStatus.BOTH_IDLE, GmipConfig.idleSeconds);
			client.onConnected();

			if ((!(owner instanceof LoginHandler))
					&& (!(owner instanceof UpgradeHandler))
					&& (!(owner instanceof FeedHandler))
					&& (!(owner instanceof RegistHandler))
					&& (!(owner instanceof PhonebookStatisticHandler))
					&& (!(owner instanceof FeedbackHandler))
					&& (!(owner instanceof PasswdHandler))
					&& (!(owner instanceof ShortMessageBackupHandler))) {
				client.exchangeKeys();
				// Relogin is sent only when this server's address equals the login server's
				// address.
				if (owner.server
						.getAddress().equals(GmipConfig.loginServer.getAddress()))
					client.sendRelogin();
			}
		} else {
			client.setConnected(false);
		}
	}

	/**
	 * MINA calls this with the future from connect, so the cast to ConnectFuture holds.
	 */
	public void operationComplete(IoFuture future) {
		onConnectComplete((ConnectFuture) future);
	}
}
