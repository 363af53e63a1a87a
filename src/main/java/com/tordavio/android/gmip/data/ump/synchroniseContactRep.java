/*
 * Builds and parses the reply to a contact synchronisation. readString writes an envelope with the
 * base header and a body holding an optional result code, limit, sync cookie and one ct element
 * per contact, and decode fills the same fields from such XML. Unset fields are left out of the
 * output: result and contacts when null, limit and sync cookie when still at their MAX_VALUE
 * defaults. Nested objects write through the shared serializer and may add bytes to one buffer,
 * which readString stores with setRawBytes before returning the text, and decode hands the
 * received byte array back to their readXml.
 */
package com.tordavio.android.gmip.data.ump;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;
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
 * Reply contacts synchronise request message.
 * 
 */
public class synchroniseContactRep extends Packet implements Transport {
    private ResultCode result;
    /**
     * Integer.MAX_VALUE marks the limit as unset, so readString writes no lt element; a limit of
     * 50 becomes <lt>50</lt>, and a limit explicitly set to MAX_VALUE is omitted the same way.
     */
    private int limit = Integer.MAX_VALUE;
    /**
     * Long.MAX_VALUE plays the same unset role for the sync cookie and its sc element.
     */
    private long syncCookie = Long.MAX_VALUE;
    /**
     * Raw list whose elements readString casts to SoftwareUpdate, so elements of any other type
     * fail there with ClassCastException; null and empty both produce no ct elements.
     */
    private List contacts;

    @Override
    public String readString() throws IOException {
        // Collects any bytes the nested writeXml calls emit; it is passed to setRawBytes only
        // after the whole document is finished.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", false);
        serializer.startTag("", "envelope");
        super.writeHeader(serializer);
        serializer.startTag("", "by");
        if (result != null) {
            serializer.startTag("", "rt");
            result.writeXml(serializer, baos);
            serializer.endTag("", "rt");
        }
        if (Integer.MAX_VALUE != limit) {
            serializer.startTag("", "lt");
            serializer.text(String.valueOf(limit));
            serializer.endTag("", "lt");
        }
        if (Long.MAX_VALUE != syncCookie) {
            serializer.startTag("", "sc");
            serializer.text(String.valueOf(syncCookie));
            serializer.endTag("", "sc");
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
        super.setRawBytes(baos.toByteArray());
        return writer.toString();
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSyncCookie(long syncCookie) {
        this.syncCookie = syncCookie;
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public void setContacts(List contacts) {
        this.contacts = contacts;
    }

    @Override
    public synchroniseContactRep decode(String xmlString, byte[] bytes) throws IOException,
            XmlPullParserException {
        final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(xmlString.getBytes()), "utf-8");
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rt".equals(name)) {
                        this.result = new ResultCode().readXml(parser, bytes);
                    } else if ("lt".equals(name)) {
                        // Integer.valueOf throws an unchecked NumberFormatException on non-numeric
                        // text, which propagates out of decode.
                        this.limit = Integer.valueOf(parser.nextText());
                    } else if ("sc".equals(name)) {
                        this.syncCookie = Long.valueOf(parser.nextText());
                    } else if ("ct".equals(name)) {
                        // The list is created on the first ct and never cleared, so decoding into
                        // an instance that already holds contacts appends to them.
                        if (this.contacts == null) {
                            this.contacts = new ArrayList();
                        }
                        this.contacts.add(new SoftwareUpdate().readXml(parser, bytes));
                    } else {
                        // Any other start tag, the envelope and by wrappers included, is handed to
                        // skipToEndTag.
                        skipToEndTag(parser);
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Returns this same instance; fields whose elements are absent keep their previous values.
        return this;
    }

    public ResultCode getResult() {
        return result;
    }

    public int getLimit() {
        return limit;
    }

    public long getSyncCookie() {
        return syncCookie;
    }

    public List getContacts() {
        return contacts;
    }
}
