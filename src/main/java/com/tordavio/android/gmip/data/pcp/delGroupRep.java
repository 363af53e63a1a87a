/*
 * Wraps a ResultCode and a group number as a packet. readString writes the code under rt and the
 * number under gp inside the by element after the header. decode reads both back from an XML
 * string by tag name. The number uses Integer.MAX_VALUE as its unset marker.
 */
package com.tordavio.android.gmip.data.pcp;

import android.util.Xml;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class delGroupRep extends Packet implements Transport {

    private ResultCode payload;
    /**
     * While it holds Integer.MAX_VALUE the gp tag is not written, and if no gp tag arrives the
     * value stays MAX_VALUE after decode.
     */
    private int groupId = Integer.MAX_VALUE;

    public delGroupRep() {
    }

    @Override
    public String readString() throws IOException {
        ByteArrayOutputStream aBuffer = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", Boolean.valueOf(false));
        serializer.startTag("", "envelope");
        writeHeader(serializer);
        serializer.startTag("", "by");
        if (null != payload) {
            serializer.startTag("", "rt");
            payload.writeXml(serializer, aBuffer);
            serializer.endTag("", "rt");

        }
        // A group number set to exactly Integer.MAX_VALUE is left out, the same as an unset one.
        if (Integer.MAX_VALUE != groupId) {
            serializer.startTag("", "gp");
            serializer.text(String.valueOf(groupId));
            serializer.endTag("", "gp");

        }
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
        serializer.endDocument();
        // Receives whatever the payload's writeXml appended to the buffer.
        setRawBytes(aBuffer.toByteArray());
        return writer.toString();
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setPayload(ResultCode payload) {
        this.payload = payload;
    }

    @Override
    public delGroupRep decode(final String aString, final byte[] aChunk)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance()
                .newPullParser();
        parser.setInput(new ByteArrayInputStream(aString.getBytes()), "utf-8");
        int eventType = parser.next();
        String tagName;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rt".equals(tagName)) {
                        // The nested reader consumes the rt element and leaves the parser on its
                        // end tag, ready for the next() below.
                        payload = new ResultCode().readXml(parser, aChunk);
                    } else if ("gp".equals(tagName)) {
                        // Empty or non-numeric gp text throws NumberFormatException out of decode.
                        groupId = Integer.valueOf(parser.nextText()).intValue();
                    } else {
                        skipToEndTag(parser);
                    }
                    eventType = parser.next();
                    break;
                default:
                    eventType = parser.next();
                    break;
            }
        }
        return this;
    }

    public ResultCode getPayload() {
        return payload;
    }

    public int getGroupId() {
        return groupId;
    }
}
