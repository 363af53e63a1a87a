/*
 * Holds the pieces of one client connection: a NIO connector wired to a GmipHandler and a codec
 * filter, the session a caller sets, and the cipher type, account string and RSA credentials.
 * Setters only store values, and the class opens no connection itself. The cipher type starts as
 * Rsa.
 */
package com.tordavio.android.gmip;

import java.net.SocketAddress;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class GimpClient
{
    private SocketAddress address;
    private NioSocketConnector connector;
    private IoSession session;
    private GmipHandler handler;

    private CipherType cipherType;
    private String account;
    private Credentials rsaKey;
    /** The thread closing the session and connector, once a close has begun. */
    volatile Thread closing;
    
    public GimpClient()
    {
        handler = new GmipHandler();
        connector = new NioSocketConnector();
        connector.setHandler(handler);
        // Each session made by this connector passes through the GMIP codec filter, so the handler
        // receives decoded messages rather than raw bytes.
        connector.getFilterChain().addLast("gimpCodec", new ProtocolCodecFilter(new GmipCodecFactory()));
        cipherType = CipherType.Rsa;
    }
    
    public void setHandler(GmipHandler handler)
    {
        // Replaces the field and the handler the connector gives new sessions.
        this.handler = handler;
        connector.setHandler(handler);
    }

    public void setRsaKey(Credentials rsaKey)
    {
        this.rsaKey = rsaKey;
    }

    public void setCipherType(CipherType type)
    {
        cipherType = type;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public void setAddress(SocketAddress address)
    {
        this.address = address;
    }

    public void setSession(IoSession sess)
    {
        session = sess;
    }

    /**
     * Replaces only the field; the new connector is not given this handler or the codec filter, so
     * a caller must configure it before use.
     */
    public void setConnector(NioSocketConnector connector)
    {
        this.connector = connector;
    }

    public boolean isConnected()
    {
        // Returns false while no session has been set instead of failing on null.
        return session != null && session.isConnected();
    }
    
    public NioSocketConnector getConnector()
    {
        return connector;
    }
    
    public GmipHandler getHandler()
    {
        return handler;
    }

    public String getAccount()
    {
        return account;
    }

    public Credentials getRsaKey()
    {
        return rsaKey;
    }

    public SocketAddress getAddress()
    {
        return address;
    }

    public IoSession getSession()
    {
        return session;
    }

    public CipherType getCipherType()
    {
        return cipherType;
    }
}
