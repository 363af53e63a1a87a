/*
 * Carries a user string and a group number as a packet. readString writes them as ur and gp in the
 * by element after the header, and decode restores them by tag name from an XML string. Null and
 * Integer.MAX_VALUE mean absent, and an absent field produces no tag.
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

public class delGroupReq extends Packet implements Transport {

    private String userId;
    /**
     * Integer.MAX_VALUE is the unset marker, checked before gp is written.
     */
    private int groupId = Integer.MAX_VALUE;

    public delGroupReq() {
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
        // This ur tag name is also used for a different field in BuddyInfo. Here it carries the
        // user string.
        if (null != userId) {
            serializer.startTag("", "ur");
            serializer.text(userId);
            serializer.endTag("", "ur");

        }
        if (Integer.MAX_VALUE != groupId) {
            serializer.startTag("", "gp");
            serializer.text(String.valueOf(groupId));
            serializer.endTag("", "gp");

        }
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
        // The buffer is never written to in this class, so the raw bytes are an empty array.
        serializer.endDocument();
        setRawBytes(aBuffer.toByteArray());
        return writer.toString();
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public delGroupReq decode(final String aString, final byte[] aChunk)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance()
                .newPullParser();
        // Tags are matched by name at any depth, so a ur or gp anywhere in the string fills the
        // field, and the last one wins.
        parser.setInput(new ByteArrayInputStream(aString.getBytes()), "utf-8");
        int eventType = parser.next();
        String tagName;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("ur".equals(tagName)) {
                        userId = parser.nextText();
                    } else if ("gp".equals(tagName)) {
                        // Integer.valueOf throws NumberFormatException if the gp text is empty or
                        // not a number.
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

    public String getUserId() {
        return userId;
    }

    public int getGroupId() {
        return groupId;
    }
}
