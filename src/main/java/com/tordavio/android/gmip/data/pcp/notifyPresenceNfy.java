/*
 * Moves a presence change, made of a user id, a TriState value and an optional BuddyInfo, to and
 * from the envelope XML shared with the other pcp packets. readString writes ur, ln and pt inside
 * the by element after the inherited header. It skips ur and pt when they are null, and ln when
 * the state is TriState.NULL. Bytes produced by BuddyInfo.writeXml are stored through setRawBytes.
 * decode fills the fields back from a pull parser and gives BuddyInfo.readXml the extra bytes that
 * accompany the XML.
 */
package com.tordavio.android.gmip.data.pcp;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.TriState;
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
 * 通知用户的状态更改
 */
public class notifyPresenceNfy extends Packet implements Transport {
    //状态值

    private TriState state;
    //用户的ID
    private String user;
    //用户的详细资料

    private BuddyInfo presentInfo;

    /**
     * Starts at TriState.NULL, so a fresh packet writes no ln element until setState is called
     * with another value.
     */
    public notifyPresenceNfy() {
        state = TriState.NULL;
    }

    @Override
    public String readString() throws IOException {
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
        if (TriState.NULL != state) {
            xml.startTag("", "ln");
            // The enum constant's name travels lowercased, and decode uppercases the text again
            // before TriState.parse. The two conversions must stay paired for the value to come
            // back unchanged.
            xml.text(state.name().toLowerCase());
            xml.endTag("", "ln");
        }
        if (presentInfo != null) {
            xml.startTag("", "pt");
            presentInfo.writeXml(xml, bos);
            xml.endTag("", "pt");
        }
        xml.endTag("", "by");
        xml.endTag("", "envelope");
        xml.endDocument();
        // Runs after endDocument, so bos holds everything presentInfo wrote. With no presentInfo
        // the raw bytes are an empty array.
        setRawBytes(bos.toByteArray());
        return writer.toString();
    }

    @Override
    public notifyPresenceNfy decode(String XmlBody, byte[] extra) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new ByteArrayInputStream(XmlBody.getBytes()), "utf-8");
        for (int eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            // getName is read for every event but only consulted for START_TAG. The null name of a
            // text event is therefore never compared.
            String tagName = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("ur".equals(tagName)) {
                        user = xpp.nextText();
                    } else if ("ln".equals(tagName)) {
                        state = TriState.parse(xpp.nextText().toUpperCase());
                    } else if ("pt".equals(tagName)) {
                        presentInfo = (new BuddyInfo()).readXml(xpp, extra);
                    } else {
                        skipToEndTag(xpp);
                    }
                    break;
            }
        }
        return this;
    }

    public void setState(TriState state) {
        this.state = state;
    }

    public void setPresentInfo(BuddyInfo presentInfo) {
        this.presentInfo = presentInfo;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public TriState getState() {
        return state;
    }

    public BuddyInfo getPresentInfo() {
        return presentInfo;
    }

}
