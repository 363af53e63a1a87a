/*
 * Carries two strings as a packet. readString writes them as or and byId inside the by element
 * after the header, and decode restores them from an XML string by tag name. A null field is left
 * out of the output, and if the tag is missing the field stays null after decoding.
 */
package com.tordavio.android.gmip.data.pcp;

import android.util.Xml;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.Packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class delBuddyReq extends Packet implements Transport {

    private String originator;
    private String buddyId;

    public delBuddyReq() {
    }

    @Override
    public String readString() throws IOException {
        // No field here writes into this buffer, so setRawBytes always receives an empty array
        // from this packet.
        ByteArrayOutputStream aBuffer = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", Boolean.valueOf(false));
        serializer.startTag("", "envelope");
        writeHeader(serializer);
        serializer.startTag("", "by");
        // The or tag is written before byId. decode does not depend on this order because it
        // matches tags by name.
        if (null != originator) {
            serializer.startTag("", "or");
            serializer.text(originator);
            serializer.endTag("", "or");

        }
        if (null != buddyId) {
            serializer.startTag("", "byId");
            serializer.text(buddyId);
            serializer.endTag("", "byId");

        }
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
        serializer.endDocument();
        // This call sits after endDocument so it mirrors the other packets, even though nothing is
        // appended here.
        setRawBytes(aBuffer.toByteArray());
        return writer.toString();
    }

    public void setOriginator(String originator) {
        this.originator = originator;
    }

    public void setBuddyId(String buddyId) {
        this.buddyId = buddyId;
    }

    @Override
    public delBuddyReq decode(final String aString, final byte[] aChunk)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance()
                .newPullParser();
        // The whole string is parsed from its start. Tags are matched by name at any depth, and a
        // repeated tag overwrites the earlier value.
        parser.setInput(new ByteArrayInputStream(aString.getBytes()), "utf-8");
        int eventType = parser.next();
        String tagName;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("or".equals(tagName)) {
                        // nextText leaves the parser on the end tag of or, and the next() after
                        // the chain moves past it.
                        originator = parser.nextText();
                    } else if ("byId".equals(tagName)) {
                        buddyId = parser.nextText();
                    } else {
                        // Every other start tag is passed to skipToEndTag, so only or and byId
                        // fill fields.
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

    public String getOriginator() {
        return originator;
    }

    public String getBuddyId() {
        return buddyId;
    }
}
