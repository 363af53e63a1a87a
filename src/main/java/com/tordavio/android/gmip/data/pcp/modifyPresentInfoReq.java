/*
 * Carries a user id and a BuddyInfo profile between object form and the envelope XML. readString
 * writes the inherited header, then a by element holding optional ur (user) and pt (profile)
 * children; each child is omitted when its field is null. Any bytes that BuddyInfo.writeXml pushes
 * into the side stream become the packet's raw bytes. decode runs the reverse path: it fills the
 * same fields from a pull parser and passes the extra byte array to BuddyInfo.readXml, so that
 * method can read back what was written to the side stream.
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

/**
 * 通知用户更改自己的详细资料
 *
 */
public class modifyPresentInfoReq extends Packet implements Transport {

    //用户的ID
    private String user;

    //重新更新的详资料
    private BuddyInfo presentInfo;

    @Override
    public String readString() throws IOException {
        // Side channel for binary data written by the nested BuddyInfo. It is handed to
        // setRawBytes after the document is closed, so the XML string and the raw bytes are
        // produced together.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        XmlSerializer xml = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xml.setOutput(writer);
        xml.startDocument("UTF-8", false);
        xml.startTag("", "envelope");   //start the packet tag

        writeHeader(xml);
        // Write mini-Packet
        xml.startTag("", "by");
        if (user != null) {
            xml.startTag("", "ur");
            xml.text(user);
            xml.endTag("", "ur");
        }
        if (presentInfo != null) {
            xml.startTag("", "pt");
            presentInfo.writeXml(xml, bos);
            xml.endTag("", "pt");
        }
        xml.endTag("", "by");
        xml.endTag("", "envelope");
        xml.endDocument();
        // Runs only after endDocument, so every nested writer has finished adding to bos. When
        // presentInfo is null the raw bytes are a zero-length array.
        setRawBytes(bos.toByteArray());
        return writer.toString();
    }

    @Override
    public modifyPresentInfoReq decode(String XmlBody, byte[] extra) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        // Fields are overwritten only for tags that are found. Values set earlier survive when a
        // tag is absent, and the same object is returned.
        xpp.setInput(new ByteArrayInputStream(XmlBody.getBytes()), "utf-8");
        for (int eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            String tagName = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("ur".equals(tagName)) {
                        user = xpp.nextText();
                    } else if ("pt".equals(tagName)) {
                        presentInfo = (new BuddyInfo()).readXml(xpp, extra);
                    } else {
                        skipToEndTag(xpp);
                    }
                    break;
                default:
                    break;
            }
        }
        return this;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPresentInfo(BuddyInfo presentInfo) {
        this.presentInfo = presentInfo;
    }

    public String getUser() {
        return user;
    }

    public BuddyInfo getPresentInfo() {
        return presentInfo;
    }
}
