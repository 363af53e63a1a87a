/*
 * Builds and parses the client's contact synchronisation request. readString writes an envelope
 * with the base header and a body holding an optional user name, an optional version and one ct
 * element per contact, and decode reads those elements back into this instance in any order. The
 * contacts' writeXml calls share one byte buffer that is stored with setRawBytes, and decode gives
 * the received byte array to each contact's readXml.
 */
package com.tordavio.android.gmip.data.ump;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Client contacts synchronise request message.
 * 
 */
public class synchroniseContactReq extends Packet implements Transport {
    /**
     * Integer.MAX_VALUE means no version was set and readString then omits vn; a version of 3 is
     * written as <vn>3</vn>.
     */
    private int version = Integer.MAX_VALUE;
    private String user;
    /**
     * Elements must be SoftwareUpdate instances for the cast in readString to succeed.
     */
    private List contacts;

    @Override
    public String readString() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", false);
        serializer.startTag("", "envelope");
        super.writeHeader(serializer);
        serializer.startTag("", "by");
        // serializer.text escapes markup characters, so the user name can hold any text.
        if (user != null) {
            serializer.startTag("", "ur");
            serializer.text(user);
            serializer.endTag("", "ur");
        }
        if (Integer.MAX_VALUE != version) {
            serializer.startTag("", "vn");
            serializer.text(String.valueOf(version));
            serializer.endTag("", "vn");
        }
        if (contacts != null && contacts.size() > 0) {
            for (Iterator iter = contacts.iterator(); iter.hasNext();) {
                SoftwareUpdate contact = (SoftwareUpdate) iter.next();
                serializer.startTag("", "ct");
                contact.writeXml(serializer, baos);
                serializer.endTag("", "ct");
            }
        }
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
        serializer.endDocument();
        // Must follow every writeXml call so the stored bytes include the output of all contacts.
        super.setRawBytes(baos.toByteArray());
        return writer.toString();
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setContacts(List contacts) {
        this.contacts = contacts;
    }

    @Override
    public synchroniseContactReq decode(String xmlString, byte[] bytes) throws IOException,
            XmlPullParserException {
        final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(xmlString.getBytes()), "utf-8");
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("ur".equals(name)) {
                        // nextText returns the element's text and leaves the parser on its end
                        // tag, which the loop's next call moves past.
                        this.user = parser.nextText();
                    } else if ("vn".equals(name)) {
                        this.version = Integer.valueOf(parser.nextText());
                    } else if ("ct".equals(name)) {
                        // Repeated ct elements accumulate in arrival order; the list is created
                        // only on the first one.
                        if (this.contacts == null) {
                            this.contacts = new ArrayList();
                        }
                        this.contacts.add(new SoftwareUpdate().readXml(parser, bytes));
                    } else {
                        skipToEndTag(parser);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return this;
    }

    public String getUser() {
        return user;
    }

    public int getVersion() {
        return version;
    }

    public List getContacts() {
        return contacts;
    }
}
