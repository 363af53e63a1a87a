/*
 * Base for gmip clients that share one GimpClient. Each new instance becomes the listener of that
 * server's handler, then either reuses an open session or opens a new connection. Connecting is
 * asynchronous: ConnectListener stores the session and, for general clients, exchanges keys and
 * sends a relogin whose reply sets reconnectCode, which awaitReloginResult polls. disconnect hands
 * closing to a DisposeThread, and the next constructor joins that thread before touching the
 * server.
 */
package com.tordavio.android.gmip;

import android.util.Log;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.pcp.userReloginRep;
import com.tordavio.android.gmip.data.pcp.userReloginReq;
import com.tordavio.android.gmip.handler.FeedHandler;
import com.tordavio.android.gmip.handler.FeedbackHandler;
import com.tordavio.android.gmip.handler.LoginHandler;
import com.tordavio.android.gmip.handler.PasswdHandler;
import com.tordavio.android.gmip.handler.PhonebookStatisticHandler;
import com.tordavio.android.gmip.handler.RegistHandler;
import com.tordavio.android.gmip.handler.ShortMessageBackupHandler;
import com.tordavio.android.gmip.handler.UpgradeHandler;
import com.tordavio.android.gmip.support.KeyUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * gmip 监听器
 * 基本业务
 */
public abstract class BaseClient implements ClientListener {
	GimpClient server;
	/** 收到重新登录回复前为 2147483647 */
	private volatile int reconnectCode = 2147483647;

	public BaseClient(GimpClient server) {

		setServer(server);
		// No session is handed out while RegisterConnection hands a new one to its login callback
		// under GmipConfig's lock; a close that has begun ends first, and a closing session is not
		// reused (isSessionOpen).
		synchronized (GmipConfig.class) {
			if (server.closing != null) {
				try {
					server.closing.join();
				} catch (InterruptedException e) {
				}
			}
		}
		// Only one listener is held, so the newest client receives all later callbacks for this
		// server.
		getServer().getHandler().setListener(this);

		// An already usable session is reused, and reconnectCode 0 lets awaitReloginResult return
		// at once without a relogin.
		if (isSessionOpen()) {
			reconnectCode = 0;
		} else if ((!(this instanceof LoginHandler))
				&& (!(this instanceof UpgradeHandler))
				&& (!(this instanceof FeedHandler))
				&& (!(this instanceof RegistHandler))
				&& (!(this instanceof PhonebookStatisticHandler))
				&& (!(this instanceof FeedbackHandler))
				&& (!(this instanceof PasswdHandler))
				&& (!(this instanceof ShortMessageBackupHandler))) {
			
			// A connector disposed by DisposeThread cannot connect again, so a fresh one is built
			// with the same handler and the gimpCodec filter.
			if (server.getConnector().isDisposed()) {
				NioSocketConnector connector = new NioSocketConnector();
				connector.setHandler(server.getHandler());
				connector.getFilterChain().addLast("gimpCodec",
						new ProtocolCodecFilter(new GmipCodecFactory()));
				server.setConnector(connector);
			}
			// The listed handler subclasses never connect here.
			connect();
		}
	}
	
	
	public void onConnected() {
		
	}

	public void setConnected(boolean flag) {

	}

	/**
	 * 处理重新登录的回复
	 * 
	 * @param rep
	 */
	private void handleReloginRep(userReloginRep rep) {
		// Overwriting the waiting value ends the polling loop in awaitReloginResult.
		reconnectCode = rep.getResult().getCode();
		Log.i("onUserReloginRep==========", "reConnectRetCode:" + reconnectCode);
	}

	/**
	 * A session counts as connected only if it exists, is open and not closing, and points at
	 * this server's address.
	 */
	private boolean isSessionOpen() {
		return (server.getSession() != null)
				&& (server.getAddress().equals(server.getSession()
						.getRemoteAddress()))
				&& (server.getSession().isConnected())
				&& !server.getSession().isClosing();
	}

	void sendRelogin() {
		// Reset before sending so awaitReloginResult waits for this reply rather than returning an
		// earlier code.
		reconnectCode = 2147483647;
		userReloginReq reLoginReq = new userReloginReq();
		// The stored username and password travel as the user id and auth token.
		reLoginReq.setUserId(GmipConfig.username);
		reLoginReq.setAuthToken(GmipConfig.password);
		sendMessage(reLoginReq);
	}

	/**
	 * 发送消息
	 * @param tran
	 */
	@SuppressWarnings("rawtypes")
	protected void sendMessage(Transport tran) {
		sendMessageWithFlag(tran, 0);
	}

	/**
	 * 发送消息
	 * @param tran
	 * @param flag
	 */
	@SuppressWarnings("rawtypes")
	protected void sendMessageWithFlag(Transport tran,int flag) {
		Packet p = new Packet();
		try {
			String xml = tran.readString();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] tmp = tran.getBytes();
			
			// A binary part is framed as a 0 byte, a 4-byte big-endian length, then the bytes;
			// e.g. 3 bytes give 00 00 00 00 03 followed by them.
			if ((tmp != null) && (tmp.length > 0)) {
				bos.write(0);
				bos.write(ByteBuffer.allocate(4).putInt(tmp.length).array());
				bos.write(tmp);
			}
			
			// The XML text always follows, encoded as UTF-8, after any binary part.
			bos.write(xml.getBytes("UTF-8"));
			p.setPayload(bos.toByteArray());
		} catch (IllegalArgumentException e) {
		
		} catch (IllegalStateException e) {
		
		} catch (IOException e) {

		}
		// The int flag is narrowed to a byte, so only its low 8 bits reach the packet type.
		p.setType((byte) flag);
		server.getSession().write(p);
	}

	/**
	 * 处理数据回馈
	 */
	public void onResponse(com.tordavio.android.gmip.data.Packet response) {
		if ((response instanceof userReloginRep))
			handleReloginRep((userReloginRep) response);
	}
	
	/**
	 * 交换秘钥成功后操作
	 */
	public void onKeyExchanged(Credentials c) {
		
	}

	public void setServer(GimpClient server) {
		this.server = server;
	}

	/**
	 * 发送字节数据
	 * @param message
	 * @param type
	 */
	protected void sendRaw(byte[] message, int type) {
		Packet p = new Packet();
		try {
			p.setPayload(message);
		} catch (IllegalArgumentException e) {
			
		} catch (IllegalStateException e) {

		}
		p.setType((byte) type);
		if (server.getSession() == null) {
			Log.i("======================", "++++++++++++++++++++=");
		}
		server.getSession().write(p);
	}
	
	/**
	 * 发送心跳
	 */
	public void sendHeartbeat() {
		// Type 10 with status 0 and no payload is the same packet GmipHandler.sessionIdle writes.
		Packet p = new Packet();
		p.setType((byte) 10);
		p.setStatus(0);
		server.getSession().write(p);
	}

	public void onClosed() {

	}

	public GimpClient getServer() {
		return server;
	}

	public void onKicked() {

	}

	/**
	 * 创建连接
	 * @return
	 */
	public boolean connect() {
		// Calling connect on a live session throws instead of opening a second one.
		if (isSessionOpen()) {
			throw new IllegalStateException(
					"Already connected. Disconnect first.");
		}
		boolean res = false;
		try {
			Log.i("Connector", "connect");
			// The connect call returns before the connection exists; ConnectListener finishes the
			// work when the future completes.
			ConnectFuture future = server.getConnector().connect(
					server.getAddress());
			future.addListener(new ConnectListener(this, this));
			// True only means the attempt started without throwing, not that it connected.
			res = true;
		} catch (Exception e) {

		}
		return res;
	}

	/**
	 * 关闭连接
	 */
	public void disconnect() {
		Thread dispose_thread = new DisposeThread(this);
		// Stored so that a client constructed later joins this thread before using the server.
		server.closing = dispose_thread;
		dispose_thread.start();
		try {
			// The pause gives the close a head start before the caller goes on.
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 等待重新登录结果
	 */
	public int awaitReloginResult() {
		int timeout = 10000;
		long startTime = 0L;
		try {
			// Polls every 100 ms for up to 10000 ms, i.e. about 100 checks, and returns the
			// waiting value if no reply arrives.
			while (reconnectCode == 2147483647 && startTime < timeout) {
				Thread.sleep(100L);
				startTime += 100L;
			}
		} catch (Exception e) {
			
		}
		return reconnectCode;
	}

	/**
	 * 发送交换秘钥
	 */
	public void exchangeKeys() {
		String exchangeStr = KeyUtil.generateKey();
		// The generated key is kept on the server as its account before being sent.
		getServer().setAccount(exchangeStr);
		getServer().setCipherType(CipherType.Rsa);
		Log.e("sendKey", "sendKey");
		// The key goes out as a raw type 5 packet while the cipher type is Rsa; afterwards it is
		// switched to Aes.
		sendRaw(exchangeStr.getBytes(), 5);
		try {
			Thread.sleep(1L);
		} catch (InterruptedException e) {
			
		}
		getServer().setCipherType(CipherType.Aes);
	}

}
