/*
 * MINA handler that turns incoming transport packets into client callbacks on a single
 * ClientListener. Type 11 reports a kick, an 8-byte type 3 payload becomes Credentials for
 * onKeyExchanged, and type 0 is parsed into a data Packet whose header names the class to decode
 * it with. Idle sessions get a heartbeat written, closed sessions are reported, and errors may
 * trigger a fresh login through AuthSession.
 */
package com.tordavio.android.gmip;

import android.util.Log;

import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.api.AuthSession;
import com.tordavio.android.gmip.data.PacketHeader;
import com.tordavio.android.gmip.data.Transport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParserException;

public class GmipHandler extends IoHandlerAdapter {

    private static final Logger logger = LoggerFactory.getLogger(GmipHandler.class);
    /**
     * Replaced by each new BaseClient, so only the latest client gets callbacks.
     */
    private ClientListener listener;
    private List packageNames = new ArrayList();
    /**
     * Static, so the count is shared by every handler instance.
     */
    private static int exceptionCount = 0;
    
    public GmipHandler() {
		packageNames.add("com.tordavio.android.gmip.data.mbip");
		packageNames.add("com.tordavio.android.gmip.data.mcp");
		packageNames.add("com.tordavio.android.gmip.data.pcp");
		packageNames.add("com.tordavio.android.gmip.data.ump");
		packageNames.add("com.tordavio.android.gmip.data.misc");
	}
    
    public ClientListener getListener() {
		return listener;
	}
    
	public void setListener(ClientListener listener) {
		this.listener = listener;
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		if (GmipConfig.umpClient != null) {
			// When umpClient is set, the first two errors start a login; the third resets the
			// count to 0 and returns without logging, so the cycle then repeats.
			exceptionCount++;
			if (exceptionCount < 3) {
				new AuthSession(MainTabActivity.getInstance())
						.login(GmipConfig.umpClient);
			} else {
				exceptionCount = 0;
				return;
			}
		}
		Log.e("exceptionCaught", "exceptionCaught");
		cause.printStackTrace();
    }
	
	@Override
	public void messageReceived(IoSession session, Object message) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		logger.info("Received : " + message);
	    com.tordavio.android.gmip.Packet m = (com.tordavio.android.gmip.Packet) message;
	    
		if(m.getType() == 11) {
			listener.onKicked();
		
		} else if(m.getType() == 3) {
			byte[] b = m.getPayload();
			// Payloads of any other length are ignored and produce no callback.
			if(b.length == 8) {
				// The first four bytes form the token big-endian, e.g. 00 00 01 02 gives 258;
				// bytes four to seven form the user id the same way.
				long token = (long)(b[0] & 0xFF) << 8;
				token = (token + (b[1] & 0xFF)) << 8;
				token = (token + (b[2] & 0xFF)) << 8;
				token = (token + (b[3] & 0xFF));
				
				long userId = (long)(b[4] & 0xFF) << 8;
				userId = (userId + (b[5] & 0xFF)) << 8;
				userId = (userId + (b[6] & 0xFF)) << 8;
				userId = userId + (b[7] & 0xFF) ;
				
				Credentials c = new Credentials(userId, token);
				listener.onKeyExchanged(c);
			}
			
		} else if(m.getType() == 0) {
			com.tordavio.android.gmip.data.Packet p = null;
			
			try {
				com.tordavio.android.gmip.data.Packet tmp = new com.tordavio.android.gmip.data.Packet(m.getPayload());
				
				PacketHeader h = tmp.getHeader();
				String signature = tmp.getSignature();
				byte[] content = tmp.getBytes();
				
				// The class is found by name from the header's platform and tag; Class.forName
				// throws ClassNotFoundException for an unknown name, which propagates out of this
				// method.
				Class clazz = Class.forName("com.tordavio.android.gmip.data." + h.platform + "." + h.tag);
				if(clazz != null) {
					p = ((Transport)clazz.newInstance()).decode(signature, content);
					p.setHeader(h);
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			
			// Called even when parsing failed, in which case the listener receives null.
			listener.onResponse(p);
		}
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
	    super.messageSent(session, message);
	}
	

	@Override
	public void sessionClosed(IoSession session) {
		// Forwards to whichever client is currently registered.
		listener.onClosed();
		Log.e("sessionClosed", "sessionClosed");
    }

	@Override
	public void sessionCreated(IoSession session) {
		  logger.info("> =" + session.getRemoteAddress().toString());
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) {
		Log.e("sessionIdle", "sessionIdle");
		// Writes the same type 10, status 0 packet as BaseClient.sendHeartbeat; the idle time
		// comes from ConnectListener.
		if(session != null) {
			Packet p = new Packet();
			p.setType((byte) 10);
			p.setStatus(0);
			session.write(p);
		}
		Log.e("sessionIdle", "sessionIdle-----");
   }

	@Override
	public void sessionOpened(IoSession session) {
		logger.info("OPENED");
	}
	
}
