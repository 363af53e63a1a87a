/*
 * Builds and parses a buddy-list request whose body holds an optional user name and an optional
 * numeric limit. readString writes the shared header from writeHeader inside an envelope element,
 * then a by element with ur and lt children, and returns the XML text. decode runs a pull parser
 * over such text, stores what it finds in the same two fields and returns this instance, so the
 * setters feed readString and the getters expose what decode read.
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

public class getBuddyListReq extends Packet implements Transport {
    private String user;
    /**
     * Integer.MAX_VALUE marks the limit as unset, and readString then leaves out lt, so an
     * explicit setLimit(Integer.MAX_VALUE) goes out the same as no limit at all.
     */
    private int limit = Integer.MAX_VALUE;

    @Override
    public String readString() throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        XmlSerializer xml = Xml.newSerializer();
        StringWriter xmlMsg = new StringWriter();
        xml.setOutput(xmlMsg);

        xml.startDocument("UTF-8", false);

        xml.startTag("", "envelope");
        writeHeader(xml);

        xml.startTag("", "by");

        if (user != null) {
            xml.startTag("", "ur");
            xml.text(user);
            xml.endTag("", "ur");
        }
        // Example: after setLimit(20) the body gains <lt>20</lt>, while with the default no lt
        // element is written.
        if (Integer.MAX_VALUE != limit) {
            xml.startTag("", "lt");
            xml.text(String.valueOf(limit));
            xml.endTag("", "lt");
        }

        xml.endTag("", "by");

        xml.endTag("", "envelope");

        xml.endDocument();

        setRawBytes(os.toByteArray());

        return xmlMsg.toString();
    }

    public void setLimit(int limt) {
        this.limit = limt;
    }

    public void setUser(String ur) {
        this.user = ur;
    }

    @Override
    public getBuddyListReq decode(String str, byte[] raw) throws IOException, XmlPullParserException {
        XmlPullParser xml = XmlPullParserFactory.newInstance().newPullParser();
        xml.setInput(new ByteArrayInputStream(str.getBytes()), "utf-8");
        int eventType = xml.next();

        // A field is only overwritten when its tag appears, so decoding into a reused instance
        // keeps earlier values for missing tags.
        while (eventType != xml.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    name = xml.getName();
                    if ("ur".equals(name)) {
                        user = xml.nextText();
                    } else if ("lt".equals(name)) {
                        // Text in lt that is not a decimal int makes Integer.valueOf throw
                        // NumberFormatException, which ends decode with any earlier fields already
                        // set.
                        limit = Integer.valueOf(xml.nextText());
                    } else {
                        // Every other start tag goes to skipToEndTag, including the envelope and
                        // by wrappers.
                        skipToEndTag(xml);
                    }
                    break;
                default:
                    break;
            }
            eventType = xml.next();
        }
        return this;
    }

    public String getUser() {
        return user;
    }

    public int getLimit() {
        return limit;
    }
}
