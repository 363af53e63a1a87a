/*
 * Represents one message: header fields in a PacketHeader, an optional block of raw bytes, and a
 * body string kept as signature. A new packet gets a millisecond timestamp id and its own simple
 * class name as tag. The byte constructor overwrites these from an incoming frame: it splits off
 * an optional binary prefix into rawBytes, then matches the text for hd and by sections.
 * writeHeader writes the header back as XML, choosing between aliased fields so that either name
 * of a pair is sent under one tag.
 */
package com.tordavio.android.gmip.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class Packet {
    /**
     * The header is created with this packet as owner. setHeader can replace it, and a replacement
     * keeps whatever owner it was built with.
     */
    private PacketHeader header = new PacketHeader(this);
    private byte[] rawBytes;
    private String signature;

    public Packet() {
        // The id is the current time in milliseconds; for example, a time of 1234567 ms gives the
        // id "1234567".
        this.header.id = String.valueOf(new Date().getTime());
        // getSimpleClassName works on the runtime class, so a subclass gets its own name as tag,
        // not Packet.
        this.header.tag = this.getSimpleClassName();
    }

    public Packet(byte[] data) throws IOException, XmlPullParserException {
        this();

        // A frame shorter than the five-byte prefix (a flag plus a four-byte length) keeps the
        // defaults set by this().
        if (data.length < 5) return;

        String packetStr;

        // A first byte equal to FLAG_OFF means a binary block comes before the XML text. Any other
        // first byte means the whole array is text.
        byte _dataFlag = data[0];
        if (_dataFlag == TypeCodes.FLAG_OFF) {
            // Bytes 1 to 4 form a big-endian length. For example, 00 00 01 02 gives 0, 0, 1 and
            // then (1 << 8) + 2 = 258 bytes of binary data starting at index 5.
            int _dataLength = (data[1] & 0xFF);
            _dataLength = (_dataLength << 8) + (data[2] & 0xFF);
            _dataLength = (_dataLength << 8) + (data[3] & 0xFF);
            _dataLength = (_dataLength << 8) + (data[4] & 0xFF);

            this.rawBytes = null;

            byte[] chunk = new byte[_dataLength];
            System.arraycopy(data, 5, chunk, 0, _dataLength);
            this.rawBytes = chunk;

            // Everything after the binary block is the XML text. A declared length that runs past
            // the end of data makes arraycopy throw.
            byte[] remaining = new byte[data.length - 5 - _dataLength];
            System.arraycopy(data, 5 + _dataLength, remaining, 0, remaining.length);

            packetStr = new String(remaining, "UTF-8");
        } else {
            packetStr = new String(data, "UTF-8");
        }

        // DOTALL lets both groups span line breaks. Group 1 is the inner text of hd and group 2
        // the text of by, which is kept as signature. With no match, signature stays null and the
        // header keeps its defaults.
        Pattern patten = Pattern.compile("<hd>(.*)</hd>.*?<by>(.*)</by>", Pattern.DOTALL);
        Matcher matcher = patten.matcher(packetStr);
        String header = null;
        if (matcher.find()) {
            MatchResult match = matcher.toMatchResult();
            header = match.group(1);
            signature = match.group(2);
        }

        if (header != null) {
            //解析Header
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            // The captured header text is encoded to UTF-8 again and parsed as a separate
            // fragment.
            xpp.setInput(new ByteArrayInputStream(header.getBytes("UTF-8")), "utf-8");

            int eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String targetTag = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Each known child copies its text into the header. or, sc, sq and mr fill
                        // two or three aliased fields each, so readers of either name see the
                        // value. Unknown elements are skipped together with their content.
                        if ("tg".equals(targetTag)) {
                            this.header.tag = xpp.nextText();
                        } else if ("id".equals(targetTag)) {
                            this.header.id = xpp.nextText();
                        } else if ("or".equals(targetTag)) {
                            this.header.origin = this.header.username = this.header.userName = xpp.nextText();
                        } else if ("ad".equals(targetTag)) {
                            this.header.address = xpp.nextText();
                        } else if ("pl".equals(targetTag)) {
                            this.header.platform = xpp.nextText();
                        } else if ("sc".equals(targetTag)) {
                            this.header.scope = this.header.password = xpp.nextText();
                        } else if ("dt".equals(targetTag)) {
                            this.header.date = xpp.nextText();
                        } else if ("st".equals(targetTag)) {
                            // st, sq and ct go through Integer.valueOf, so non-numeric text throws
                            // NumberFormatException out of the constructor.
                            this.header.status = Integer.valueOf(xpp.nextText());
                        } else if ("sq".equals(targetTag)) {
                            this.header.sequence = this.header.limit = Integer.valueOf(xpp.nextText());
                        } else if ("ct".equals(targetTag)) {
                            this.header.count = Integer.valueOf(xpp.nextText());
                        } else if ("mr".equals(targetTag)) {
                            // Boolean.valueOf returns true only for text equal to true, ignoring
                            // case; any other text gives false.
                            this.header.repeat = this.header.hasMore = Boolean.valueOf(xpp.nextText().toLowerCase());
                        } else if ("vn".equals(targetTag)) {
                            this.header.version = xpp.nextText();
                        } else {
                            this.skipToEndTag(xpp);
                        }
                        // Only start tags are acted on; every other event just moves on through
                        // next() below.
                        break;
                }

                eventType = xpp.next();
            }
        }
    }

    /**
     * Delegates to XmlRecord.appendChunk: data is appended to out and the "[begin,length]" index
     * string is returned. decodeChunk turns that string back into the bytes.
     */
    public static String encodeChunk(byte[] data, ByteArrayOutputStream out) {
        return XmlRecord.appendChunk(data, out);
    }

    public static byte[] decodeChunk(String index, byte[] front) {
        return XmlRecord.splitChunk(index, front);
    }

    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    /**
     * Does the same walk as XmlRecord.skipToEndTag. It is called on a start tag and advances to
     * the end tag with the same name and depth, consuming nested children, so the caller's next()
     * steps past the skipped element.
     */
    protected void skipToEndTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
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
                    // XmlPullParser reports the same depth for a start tag and its matching end
                    // tag. An inner element of the same name closes at a greater depth, so it does
                    // not stop the walk.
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
     * Only set fields are written inside hd: strings when non-null, ints when not
     * Integer.MAX_VALUE. The reader matches children by name, so the order written here does not
     * matter to it.
     */
    public final void writeHeader(XmlSerializer out) throws IOException {
        out.startTag("", "hd");

        if (this.header.id != null) {
            out.startTag("", "id");
            out.text(this.header.id);
            out.endTag("", "id");
        }

        if (this.header.tag != null) {
            out.startTag("", "tg");
            out.text(this.header.tag);
            out.endTag("", "tg");
        }

        // origin wins over username, and username over userName. For example, with origin null and
        // username "u1", or is sent as u1.
        String origin = this.header.origin != null ? this.header.origin
                : this.header.username != null ? this.header.username : this.header.userName;
        if (origin != null) {
            out.startTag("", "or");
            out.text(origin);
            out.endTag("", "or");
        }

        if (this.header.address != null) {
            out.startTag("", "ad");
            out.text(this.header.address);
            out.endTag("", "ad");
        }

        if (this.header.platform != null) {
            out.startTag("", "pl");
            out.text(this.header.platform);
            out.endTag("", "pl");
        }

        // scope is sent as sc, and password is used only when scope is null.
        String scope = this.header.scope != null ? this.header.scope : this.header.password;
        if (scope != null) {
            out.startTag("", "sc");
            out.text(scope);
            out.endTag("", "sc");
        }

        if (this.header.date != null) {
            out.startTag("", "dt");
            out.text(this.header.date);
            out.endTag("", "dt");
        }

        if (this.header.status != Integer.MAX_VALUE) {
            out.startTag("", "st");
            out.text(String.valueOf(this.header.status));
            out.endTag("", "st");
        }

        // sequence falls back to limit only when sequence is unset. When both are unset, sq is
        // left out.
        int sequence = this.header.sequence != Integer.MAX_VALUE ? this.header.sequence : this.header.limit;
        if (sequence != Integer.MAX_VALUE) {
            out.startTag("", "sq");
            out.text(String.valueOf(sequence));
            out.endTag("", "sq");
        }

        if (this.header.count != Integer.MAX_VALUE) {
            out.startTag("", "ct");
            out.text(String.valueOf(this.header.count));
            out.endTag("", "ct");
        }

        // mr is only ever written as true. A false flag is sent by leaving the element out, which
        // matches the reader's default of false.
        if (this.header.repeat || this.header.hasMore) {
            out.startTag("", "mr");
            out.text("true");
            out.endTag("", "mr");
        }

        if (this.header.version != null) {
            out.startTag("", "vn");
            out.text(this.header.version);
            out.endTag("", "vn");
        }

        out.endTag("", "hd");
    }

    public void setRawBytes(byte[] data) {
        this.rawBytes = data;
    }

    public byte[] getBytes() {
        return this.rawBytes;
    }

    /**
     * lastIndexOf gives -1 for a class in the default package, so the +1 keeps the whole name. A
     * nested class keeps its Outer$Inner form.
     */
    public final String getSimpleClassName() {
        String className = this.getClass().getName();
        return className.substring(className.lastIndexOf(".") + 1);
    }

    public PacketHeader getHeader() {
        return header;
    }

    /**
     * Holds the by text taken by the byte constructor. It is null for packets built any other way,
     * or when the frame had no hd and by match.
     */
    public String getSignature() {
        return this.signature;
    }
}
