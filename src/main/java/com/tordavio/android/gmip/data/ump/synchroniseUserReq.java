/*
 * Builds and parses the client's user synchronisation request, whose body carries one optional
 * ContactDetail under ur. readString serialises it after the base header and stores any bytes the
 * detail writes through setRawBytes, and decode rebuilds the detail from the ur element, passing
 * it the received byte array.
 */
package com.tordavio.android.gmip.data.ump;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Client user synchronise request message.
 * 
 */
public class synchroniseUserReq extends Packet implements Transport {
    private ContactDetail user;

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
        if (user != null) {
            serializer.startTag("", "ur");
            // The ContactDetail writes its own children inside ur and may append to baos.
            user.writeXml(serializer, baos);
            serializer.endTag("", "ur");
        }
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
        serializer.endDocument();
        super.setRawBytes(baos.toByteArray());
        return writer.toString();
    }

    public void setUser(ContactDetail user) {
        this.user = user;
    }

    @Override
    public synchroniseUserReq decode(String xmlString, byte[] bytes) throws IOException,
            XmlPullParserException {
        final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(xmlString.getBytes()), "utf-8");
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("ur".equals(name)) {
                        // A later ur element replaces an earlier one, so only the last is kept.
                        this.user = new ContactDetail().readXml(parser, bytes);
                    } else {
                        skipToEndTag(parser);
                    }
                    break;
            }
            eventType = parser.next();
        }
        // With no ur element the user stays as it was, null on a fresh instance.
        return this;
    }

    public ContactDetail getUser() {
        return user;
    }
}
