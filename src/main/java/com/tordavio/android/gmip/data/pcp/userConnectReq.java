/*
 * Carries only the id of the user asking to connect. It is written as an optional ur element
 * inside the by element, after the inherited header, and read back by decode. readString never
 * writes into the side byte stream, so setRawBytes always receives an empty array. decode ignores
 * the extra bytes and sends every tag other than ur to skipToEndTag.
 */
package com.tordavio.android.gmip.data.pcp;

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

public class userConnectReq extends Packet implements Transport {

    //连接用户id
    private String user;

    @Override
    public String readString() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        XmlSerializer xml = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xml.setOutput(writer);
        xml.startDocument("UTF-8", false);
        // Elements must close in reverse order of opening (ur, then by, then envelope), and
        // endDocument flushes the serializer into the StringWriter.
        xml.startTag("", "envelope");   //start the packet tag

        writeHeader(xml);

        // Write mini-Packet
        xml.startTag("", "by");
        if (user != null) {
            xml.startTag("", "ur");
            xml.text(user);
            xml.endTag("", "ur");
        }
        xml.endTag("", "by");
        xml.endTag("", "envelope");
        xml.endDocument();
        setRawBytes(bos.toByteArray());
        return writer.toString();
    }

    @Override
    public userConnectReq decode(String XmlBody, byte[] extra) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new ByteArrayInputStream(XmlBody.getBytes()), "utf-8");
        for (int eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            String tagName = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("ur".equals(tagName)) {
                        // If several ur elements appear, the last one read wins.
                        user = xpp.nextText();
                    } else {
                        skipToEndTag(xpp);
                    }
                    break;
                default:
                    break;
            }
        }
        // decode changes and returns this same instance, so callers can chain it directly after
        // construction.
        return this;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

}
