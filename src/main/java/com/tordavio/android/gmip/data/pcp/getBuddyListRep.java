/*
 * Carries a ResultCode, a version number, a list of BuddyInfo records and a list of strings as a
 * packet. readString writes them in that order inside the by element after the header, and each
 * record's writeXml may add binary data to the shared buffer, which ends up in setRawBytes. decode
 * walks an XML string and fills the fields by tag name, handing each byLt element to
 * BuddyInfo.readXml and passing the chunk along for portrait data.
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
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class getBuddyListRep extends Packet implements Transport {

    private ResultCode payload;
    /**
     * Integer.MAX_VALUE means no version, and the vn tag is then omitted.
     */
    private int version = Integer.MAX_VALUE;
    /**
     * Raw list that must contain BuddyInfo objects, because readString casts every element. decode
     * creates it only when the first byLt arrives.
     */
    private List buddies;
    /**
     * Raw list of Strings. readString casts each element to String, so other types fail with
     * ClassCastException.
     */
    private List remarks;

    public getBuddyListRep() {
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
        if (Integer.MAX_VALUE != version) {
            serializer.startTag("", "vn");
            serializer.text(String.valueOf(version));
            serializer.endTag("", "vn");

        }
        // Each record gets its own byLt element, with its fields written as children by
        // BuddyInfo.writeXml.
        if (null != buddies && buddies.size() > 0) {
            int size = buddies.size();
            for (int i = 0; i < size; i++) {
                serializer.startTag("", "byLt");
                ((BuddyInfo) buddies.get(i)).writeXml(serializer, aBuffer);
                serializer.endTag("", "byLt");

            }
        }
        if (null != remarks && remarks.size() > 0) {
            int size = remarks.size();
            for (int i = 0; i < size; i++) {
                serializer.startTag("", "re");
                serializer.text((String) remarks.get(i));
                serializer.endTag("", "re");

            }
        }
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
        serializer.endDocument();
        // Picks up any bytes the records appended through appendChunk while being written.
        setRawBytes(aBuffer.toByteArray());
        return writer.toString();
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPayload(ResultCode payload) {
        this.payload = payload;
    }

    public void setBuddies(List buddies) {
        this.buddies = buddies;
    }

    public void setRemarks(List remarks) {
        this.remarks = remarks;
    }

    @Override
    public getBuddyListRep decode(final String aString, final byte[] aChunk)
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
                        // A later rt replaces an earlier payload.
                        payload = new ResultCode().readXml(parser, aChunk);
                    } else if ("vn".equals(tagName)) {
                        version = Integer.valueOf(parser.nextText()).intValue();
                    } else if ("byLt".equals(tagName)) {
                        // The lists are only created here and never cleared, so decoding twice
                        // into the same object appends to the existing entries.
                        if (null == buddies) {
                            buddies = new ArrayList();
                        }
                        // BuddyInfo.readXml begins on byLt and returns on its matching end tag, so
                        // the next() below continues with the following sibling.
                        buddies.add(new BuddyInfo().readXml(parser, aChunk));
                    } else if ("re".equals(tagName)) {
                        if (null == remarks) {
                            remarks = new ArrayList();
                        }
                        // Each re tag adds one string in document order.
                        remarks.add(parser.nextText());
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

    public int getVersion() {
        return version;
    }

    public List getBuddies() {
        return buddies;
    }

    public List getRemarks() {
        return remarks;
    }
}
