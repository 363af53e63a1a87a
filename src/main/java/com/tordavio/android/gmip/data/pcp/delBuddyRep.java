/*
 * Wraps a ResultCode as a packet. readString writes an envelope made of the header and a by
 * element holding the code under rt. decode reads it back from an XML string. The two methods
 * share only the payload field.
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

public class delBuddyRep extends Packet implements Transport {

    private ResultCode payload;

    public delBuddyRep() {
    }

    @Override
    public String readString() throws IOException {
        // Collects any binary data that nested writeXml calls append. Its bytes are handed to
        // setRawBytes once the XML is finished.
        ByteArrayOutputStream aBuffer = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", Boolean.valueOf(false));
        serializer.startTag("", "envelope");
        writeHeader(serializer);
        serializer.startTag("", "by");
        // With no payload the by element is written empty.
        if (null != payload) {
            serializer.startTag("", "rt");
            payload.writeXml(serializer, aBuffer);
            serializer.endTag("", "rt");

        }
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
        serializer.endDocument();
        // This runs after the document is closed, so it includes everything appended while
        // serialising.
        setRawBytes(aBuffer.toByteArray());
        return writer.toString();
    }

    public void setPayload(ResultCode payload) {
        this.payload = payload;
    }

    @Override
    public delBuddyRep decode(final String aString, final byte[] aChunk)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance()
                .newPullParser();
        // Tags are matched by name alone at any depth. The last rt seen wins, and start tags with
        // other names go to skipToEndTag.
        parser.setInput(new ByteArrayInputStream(aString.getBytes()), "utf-8");
        int eventType = parser.next();
        String tagName;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rt".equals(tagName)) {
                        // ResultCode.readXml starts on the rt start tag and consumes its content,
                        // so the next() below continues after it.
                        payload = new ResultCode().readXml(parser, aChunk);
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
}
