package com.tordavio.android.gmip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tordavio.android.gmip.handler.PhonebookStatisticHandler;
import com.tordavio.android.gmip.data.pcp.userLoginReq;
import com.tordavio.android.gmip.support.KeyUtil;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The client's frame codec and message decoding, on a connection's handler as GimpClient sets it up. */
@RunWith(RobolectricTestRunner.class)
public class GmipCodecTest {

    private final GmipCodecFactory factory = new GmipCodecFactory();
    private final List<com.tordavio.android.gmip.data.Packet> received = new ArrayList<>();
    private GimpClient client;
    private ProtocolCodecSession session;

    @Before
    public void setUp() {
        client = new GimpClient();
        new PhonebookStatisticHandler(client) {
            @Override
            public void onResponse(com.tordavio.android.gmip.data.Packet p) {
                received.add(p);
            }
        };
        client.setCipherType(CipherType.Aes);
        client.setAccount(KeyUtil.generateKey());
        session = new ProtocolCodecSession();
        session.setHandler(client.getHandler());
        // a TCP session, whose reads may end inside a frame
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                InetSocketAddress.class, SocketSessionConfig.class, Object.class));
    }

    private static Packet frame(int type, byte[] payload) {
        Packet p = new Packet();
        p.setType((byte) type);
        p.setPayload(payload);
        return p;
    }

    private IoBuffer encode(Packet p) throws Exception {
        factory.getEncoder(session).encode(session, p, session.getEncoderOutput());
        return (IoBuffer) session.getEncoderOutputQueue().poll();
    }

    private List<Packet> decode(IoBuffer... parts) throws Exception {
        ProtocolDecoder decoder = factory.getDecoder(session);
        for (IoBuffer part : parts) {
            decoder.decode(session, part, session.getDecoderOutput());
        }
        List<Packet> out = new ArrayList<>();
        for (Object o : session.getDecoderOutputQueue()) {
            out.add((Packet) o);
        }
        return out;
    }

    @Test
    public void requestIsReadBackIntoItsClassByName() throws Exception {
        userLoginReq req = new userLoginReq();
        req.setUser("10001");
        req.setPassword(com.tordavio.android.gmip.support.DigestUtil.digest("pw"));
        req.setContext("androidphonebook2.0");
        req.setBuildId(6);
        req.getHeader().platform = "pcp";

        client.getHandler().messageReceived(null, frame(0, req.readString().getBytes(StandardCharsets.UTF_8)));

        assertEquals(1, received.size());
        userLoginReq back = (userLoginReq) received.get(0);
        assertEquals("10001", back.getUser());
        assertEquals(req.getPassword(), back.getPassword());
        assertEquals(32, back.getPassword().length());
        assertEquals("androidphonebook2.0", back.getContext());
        assertEquals(6, back.getBuildId());
    }

    @Test
    public void messageFramesAreCompressedAndEncryptedAndHeartbeatsCarryNoBody() throws Exception {
        byte[] first = "<envelope>first</envelope>".getBytes(StandardCharsets.UTF_8);
        byte[] second = "<envelope>second</envelope>".getBytes(StandardCharsets.UTF_8);
        IoBuffer a = encode(frame(0, first));
        IoBuffer beat = encode(frame(10, null));
        IoBuffer b = encode(frame(0, second));

        assertEquals(1, beat.remaining());
        assertEquals(0, a.get(0));
        assertEquals(a.remaining() - 5, a.getInt(1));
        assertNotEquals(new String(first, StandardCharsets.UTF_8),
                new String(a.array(), 5, a.remaining() - 5, StandardCharsets.ISO_8859_1));

        IoBuffer all = IoBuffer.allocate(a.remaining() + beat.remaining() + b.remaining());
        all.put(a).put(beat).put(b).flip();
        List<Packet> out = decode(all);

        assertEquals(3, out.size());
        assertArrayEquals(first, out.get(0).getPayload());
        assertEquals(10, out.get(1).getType());
        assertArrayEquals(second, out.get(2).getPayload());
    }

    @Test
    public void frameSplitInsideItsLengthIsDecodedWhenTheRestArrives() throws Exception {
        byte[] body = "<envelope>split</envelope>".getBytes(StandardCharsets.UTF_8);
        IoBuffer whole = encode(frame(0, body));
        byte[] bytes = new byte[whole.remaining()];
        whole.get(bytes);

        List<Packet> out = decode(IoBuffer.wrap(bytes, 0, 3), IoBuffer.wrap(bytes, 3, bytes.length - 3));

        assertEquals(1, out.size());
        assertEquals(0, out.get(0).getType());
        assertArrayEquals(body, out.get(0).getPayload());
        assertTrue(received.isEmpty());
    }
}
