/*
 * Base for records that convert themselves to and from a byte frame: XML text with an optional
 * binary block in front. toBytes lets the subclass's writeXml emit elements while it may append
 * binary data to a side stream through appendChunk, which returns a "[begin,length]" index string
 * to place in the XML. fromBytes splits a frame into that block and the text and passes both to
 * readXml, where splitChunk turns each index string back into bytes. Subclasses must also
 * implement XmlSerializable, because both conversions cast this to it.
 */
package com.tordavio.android.gmip.data;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public abstract class XmlRecord {
    /**
     * beginIndex is the stream size before the write, so offsets count from the start of the
     * binary block. For example, appending 3 bytes after 10 gives "[10,3]". If the write fails,
     * null is returned.
     */
    public static String appendChunk(byte[] data, ByteArrayOutputStream out) {
        int beginIndex = out.size();
        int length = data.length;

        String ret = null;
        try {
            out.write(data);
            ret = "[" + beginIndex + "," + length + "]";
        } catch (IOException ignored) {
        }

        return ret;
    }

    /**
     * Reverses appendChunk: "[10,3]" copies bytes 10 to 12 of data. An empty index gives an empty
     * array. A null or empty data array, or a length of zero, gives null.
     */
    public static byte[] splitChunk(String index, byte[] data) {
        byte[] ret;
        if (index.length() == 0) {
            ret = new byte[0];
        } else if (data == null || data.length == 0) {
            ret = null;
        } else {
            // The brackets are removed, and the split keeps at most two parts: the begin offset
            // and the length.
            String[] segs = index.replace("[", "").replace("]", "").split(",", 2);

            int beginIndex = Integer.parseInt(segs[0]);
            int length = Integer.parseInt(segs[1]);

            if (length == 0) {
                ret = null;
            } else {
                ret = new byte[length];
                System.arraycopy(data, beginIndex, ret, 0, length);
            }
        }

        return ret;
    }

    /**
     * Must be called with the parser on a start tag. It advances to the end tag with the same name
     * at the same depth and leaves the parser there, so the caller's next() moves past the skipped
     * element.
     */
    protected final void skipToEndTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
        String tag = xpp.getName();
        int depth = xpp.getDepth();
        int eventType = xpp.getEventType();

        boolean found = false;
        while (eventType != XmlPullParser.END_DOCUMENT && !found) {
            String endTag = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                case XmlPullParser.TEXT:
                    eventType = xpp.next();
                    break;
                case XmlPullParser.END_TAG:
                    if (tag.equals(endTag) && xpp.getDepth() == depth) {
                        found = true;
                    } else {
                        eventType = xpp.next();
                    }
                    break;
                default:
                    eventType = xpp.next();
                    break;
            }
        }
    }

    /**
     * Returns null for null or empty input and on parse errors, which are logged. Otherwise it
     * returns what readXml returns, which is this record for the subclasses shown.
     */
    public final XmlRecord fromBytes(byte[] bytes) {
        XmlRecord result = null;
        if (bytes != null && bytes.length != 0) {
            try {
                byte[] binBuffer = null;
                byte[] textBuffer = bytes;

                // Uses the same framing as Packet's byte constructor: a FLAG_OFF byte, a
                // big-endian four-byte length, that many binary bytes, and then the XML text.
                if (bytes[0] == TypeCodes.FLAG_OFF) {
                    // read 4-byte length
                    int bufferLengthTemp = (bytes[1] & 0xFF);
                    bufferLengthTemp = (bufferLengthTemp << 8) + (bytes[2] & 0xFF);
                    bufferLengthTemp = (bufferLengthTemp << 8) + (bytes[3] & 0xFF);
                    bufferLengthTemp = (bufferLengthTemp << 8) + (bytes[4] & 0xFF);

                    binBuffer = new byte[bufferLengthTemp];
                    System.arraycopy(bytes, TypeCodes.MAX_BUFFER, binBuffer, 0, bufferLengthTemp);

                    textBuffer = new byte[bytes.length - TypeCodes.MAX_BUFFER - bufferLengthTemp];
                    System.arraycopy(bytes, TypeCodes.MAX_BUFFER + bufferLengthTemp, textBuffer, 0, textBuffer.length);
                }

                //对直接xml条目进行反序列化
                XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
                //输入流，声明编码方式
                xpp.setInput(new ByteArrayInputStream(textBuffer), "UTF-8");

                // The cast needs the subclass to implement XmlSerializable. A ClassCastException
                // would not be caught here.
                result = ((XmlSerializable) this).readXml(xpp, binBuffer);
            } catch (XmlPullParserException | IOException e) {
                Log.w("XmlRecord", "fromBytes: failed to parse record", e);
            }
        }

        return result;
    }

    /**
     * Returns null if serialization throws any of the caught exceptions.
     */
    public final byte[] toBytes() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte[] result = null;
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", false);

            ((XmlSerializable) this).writeXml(serializer, out);

            serializer.endDocument();

            ByteArrayOutputStream writeOut = new ByteArrayOutputStream();
            // The binary prefix is written only when writeXml put bytes into out. A record without
            // binary data is plain XML, which fromBytes reads as text because its first byte is
            // not FLAG_OFF.
            if (out.size() > 0) {
                byte[] originBuffer = out.toByteArray();

                writeOut.write(TypeCodes.FLAG_OFF);

                // A four-byte buffer (MAX_BUFFER - 1) holds the length big-endian, ByteBuffer's
                // default order, which matches how fromBytes reads it. For example, 258 is written
                // as 00 00 01 02.
                ByteBuffer buffer = ByteBuffer.allocate(TypeCodes.MAX_BUFFER - 1);
                writeOut.write(buffer.putInt(originBuffer.length).array());

                writeOut.write(originBuffer);
            }

            if (writer.toString() != null) {
                // getBytes() uses the platform default charset, UTF-8 on Android, which matches
                // the encoding that fromBytes declares.
                writeOut.write(writer.toString().getBytes());
            }

            result = writeOut.toByteArray();
        } catch (IllegalArgumentException | IllegalStateException | IOException ignored) {
        }

        return result;
    }
}
