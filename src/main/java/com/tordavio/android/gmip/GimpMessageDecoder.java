/*
 * Decodes the GMIP byte stream into Packet objects. A frame is one type byte; types 0x0A and 0x0B
 * end there, and others carry a 4-byte length, kept as the packet's status, followed by that many
 * body bytes. Fields keep the half-read packet, header flag, body buffer and byte count across
 * decode calls, so a body split over several reads is reassembled before decryptAndWrite emits it.
 * Type 0 bodies are decrypted with the current cipher and then zlib-decompressed, while other
 * bodies pass through unchanged.
 */
package com.tordavio.android.gmip;

import com.tordavio.android.gmip.support.AesCipher;

import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;

public class GimpMessageDecoder implements MessageDecoder {
    private Packet packet = null;

    private boolean expectHeader = true;
    private byte[] buffer;
    private int bytesRead = 0;


    @Override
    public MessageDecoderResult decodable(IoSession ioSession, IoBuffer ioBuffer) {
        // Accepts every buffer, even an empty one, so the demuxing codec always routes input to
        // this decoder.
        return MessageDecoderResult.OK;
    }

    /**
     * Writes the current packet every time; a null or empty frame leaves its payload unset. For
     * type 0, the cipher type and the RSA credentials or account string are looked up through the
     * session handler's listener at decode time. RSA decrypts with a public key built from the
     * credentials' userId and token, and AES uses the account's bytes as its key.
     */
    private void decryptAndWrite(IoSession session, ProtocolDecoderOutput output, byte[] frame, int type) {
        if (frame != null && frame.length > 0) {
            // type 0 bodies are encrypted and compressed
            if (type == 0)
            {
                byte[] bt;
                CipherType cipherType = ((GmipHandler) session.getHandler()).getListener().getServer().getCipherType();
                if (cipherType == CipherType.Rsa){
                    com.tordavio.android.gmip.Credentials c = ((GmipHandler) session.getHandler()).getListener().getServer().getRsaKey();
                    bt = com.tordavio.android.gmip.support.RsaCipher.decrypt(frame, com.tordavio.android.gmip.support.RsaCipher.buildPublicKey(c.userId, c.token));
                }
                else if (cipherType == CipherType.Aes ){
                    String key = ((GmipHandler) session.getHandler()).getListener().getServer().getAccount();
                    bt = AesCipher.decrypt(frame, new SecretKeySpec(key.getBytes(), "AES"));
                }
                else
                {
                    bt = null;
                }

                byte[] b = com.tordavio.android.gmip.support.ZlibCodec.decompress(bt);
                packet.setPayload(b);
            }
            else
            {
                packet.setPayload(frame);
            }
        }

        output.write(packet);
    }

    @Override
    public MessageDecoderResult decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
        while (in.remaining()   > 0) {
            if (expectHeader) {
                // Wait, without consuming the type byte, until the whole 5-byte header is here.
                byte next = in.get(in.position());
                if (next != (byte) 0x0A && next != (byte) 0x0B && in.remaining() < 5) {
                    return MessageDecoderResult.NEED_DATA;
                }
                packet = new Packet();
                packet.setType(in.get());

                // Types 0x0A and 0x0B are written out at once with no payload; decoding goes on
                // with the next frame, if any.
                if (packet.getType() == (byte) 0x0A || packet.getType() == (byte) 0x0B) {
                    expectHeader = true;

                    decryptAndWrite(session, out, null, packet.getType());

                    if (in.remaining() == 0) {
                        return MessageDecoderResult.OK;
                    }
                    continue;
                }

                packet.setStatus(in.getInt());

                // A negative length rejects the input with NOT_OK, leaving expectHeader true.
                if (packet.getStatus() < 0) {
                    return MessageDecoderResult.NOT_OK;
                }

                // the buffer grows with the data actually received
                buffer = new byte[Math.min(packet.getStatus(), in.remaining())];

                expectHeader = false;
            }

            int readLength = packet.getStatus();
            int toRead = readLength - bytesRead;
            //body is empty
            if (readLength == 0) {
                // A zero length resets state and emits the packet with no payload; the loop then
                // continues with any following frame.
                expectHeader = true;
                buffer = null;
                bytesRead = 0;

                decryptAndWrite(session, out, null, packet.getType());

                if (in.remaining() == 0) {
                    return MessageDecoderResult.OK;
                }
            } else if (in.remaining() > 0) {
                int readHere = Math.min(toRead, in.remaining());
                // Example: a 1000-byte frame with 300 bytes at hand starts with a 300-byte buffer.
                // When 500 more bytes arrive, 800 are needed, above 600 doubled, so the buffer
                // grows to 800. The last 200 need 1000 against 1600 doubled, which is capped at
                // 1000.
                if (buffer.length < bytesRead + readHere) {
                    // Long arithmetic keeps the doubling from overflowing int before the cap to
                    // the frame length.
                    long grown = Math.max((long) bytesRead + readHere, 2L * buffer.length);
                    buffer = Arrays.copyOf(buffer, (int) Math.min((long) readLength, grown));
                }
                
                in.get(buffer, bytesRead, readHere);
                bytesRead += readHere;

                // the frame is not complete yet
                if (bytesRead < readLength) {
                    // Returns NEED_DATA only once the input is drained; the fields keep the
                    // partial body for the next call.
                    expectHeader = false;

                    if (in.remaining() == 0) {
                        return MessageDecoderResult.NEED_DATA;
                    }
                } else {
                    decryptAndWrite(session, out, buffer, packet.getType());

                    // reinitialize
                    // we could have more
                    expectHeader = true;
                    buffer = null;
                    bytesRead = 0;

                    if (in.remaining() == 0) {
                        return MessageDecoderResult.OK;
                    }
                }
            }
        }

        return MessageDecoderResult.OK;
    }

    /**
     * Does nothing, so a partial frame still pending when decoding ends is never emitted.
     */
    @Override
    public void finishDecode(IoSession ioSession, ProtocolDecoderOutput protocolDecoderOutput) {
    }
}
