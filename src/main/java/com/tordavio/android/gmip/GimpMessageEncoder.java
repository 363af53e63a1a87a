/*
 * Turns a Packet into one frame: its type byte and, when a payload is present, a 4-byte length and
 * the encrypted body. Type 0 payloads are zlib-compressed before encryption, and every other
 * payload is encrypted as it is. The cipher and its key come from the session handler's listener
 * at encode time, the same lookup the decoder makes. A packet without a payload becomes a single
 * type byte.
 */
package com.tordavio.android.gmip;

import com.tordavio.android.gmip.support.AesCipher;

import javax.crypto.spec.SecretKeySpec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class GimpMessageEncoder implements MessageEncoder{
    public void encodeMessage(IoSession session, Packet packet, ProtocolEncoderOutput out)
    {
    	// Auto-expand lets the 16-byte start grow to any frame size.
    	IoBuffer buf = IoBuffer.allocate(16);
        buf.setAutoExpand(true);

        //packet type
        buf.put(packet.getType());

        byte[] frame;
        if (packet.getPayload() != null)
        {
            byte[] payload;
            if (packet.getType() == 0) {
                payload = com.tordavio.android.gmip.support.ZlibCodec.compress(packet.getPayload());
            } else {
                payload = packet.getPayload();
            }

            CipherType cipherType = ((GmipHandler) session.getHandler()).getListener().getServer().getCipherType();
            if (cipherType == CipherType.Rsa){
                com.tordavio.android.gmip.Credentials c = ((GmipHandler) session.getHandler()).getListener().getServer().getRsaKey();
                frame = com.tordavio.android.gmip.support.RsaCipher.encrypt(payload, com.tordavio.android.gmip.support.RsaCipher.buildPublicKey(c.userId, c.token));
            }
            else if (cipherType == CipherType.Aes ){
                String key = ((GmipHandler) session.getHandler()).getListener().getServer().getAccount();
                frame = AesCipher.encrypt(payload, new SecretKeySpec(key.getBytes(), "AES"));
            }
            else
            {
                frame = null;
            }

            // The length counts the encrypted bytes, which is what the decoder reads as the frame
            // length.
            buf.putInt(frame.length);
            buf.put(frame);
        }

        // Flipping before the write makes the frame readable from its start.
        buf.flip();
        out.write(buf);
    }
    
	@Override
    public void encode(IoSession session, Object packet, ProtocolEncoderOutput out){
		encodeMessage(session, (Packet)packet, out);
    }
}
