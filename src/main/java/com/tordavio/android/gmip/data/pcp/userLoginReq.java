/*
 * Builds and parses a login request carrying a mode number, user id, password, context string and
 * build number in the shared envelope XML. The two int fields use Integer.MAX_VALUE, set by the
 * constructor, as their unset marker, while the string fields use null. readString writes pm, ur,
 * pd, ct and bd inside by, each only when set. decode assigns the fields from their tags and
 * converts pm and bd with Integer.valueOf. Neither direction uses the side byte stream or the
 * extra bytes.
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

public class userLoginReq extends Packet implements Transport {
    //登录方式

    private int mode;
    //用户ID

    private String user;
    //用户密码
    private String password;
    //上下文
    private String context;
    //客户端编译ID

    private int buildId;

    /**
     * An int cannot be null, so Integer.MAX_VALUE marks mode and buildId as unset. A caller who
     * sets either field to that value will see it left out of the XML.
     */
    public userLoginReq() {
        mode = Integer.MAX_VALUE;
        buildId = Integer.MAX_VALUE;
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
        if (Integer.MAX_VALUE != mode) {
            xml.startTag("", "pm");
            // For example, mode 2 is written as <pm>2</pm>, and a negative value such as -1 keeps
            // its minus sign in the text.
            xml.text(String.valueOf(mode));
            xml.endTag("", "pm");
        }
        if (user != null) {
            xml.startTag("", "ur");
            xml.text(user);
            xml.endTag("", "ur");
        }
        if (password != null) {
            xml.startTag("", "pd");
            xml.text(password);
            xml.endTag("", "pd");
        }
        if (context != null) {
            xml.startTag("", "ct");
            xml.text(context);
            xml.endTag("", "ct");
        }
        if (Integer.MAX_VALUE != buildId) {
            xml.startTag("", "bd");
            xml.text(String.valueOf(buildId));
            xml.endTag("", "bd");
        }
        xml.endTag("", "by");
        xml.endTag("", "envelope");
        xml.endDocument();
        setRawBytes(bos.toByteArray());

        return writer.toString();
    }

    @Override
    public userLoginReq decode(String XmlBody, byte[] extra) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new ByteArrayInputStream(XmlBody.getBytes()), "utf-8");
        for (int eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            String tagName = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("pm".equals(tagName)) {
                        // Integer.valueOf throws NumberFormatException for empty or non-numeric
                        // text such as "abc", and that unchecked exception propagates out of
                        // decode. The text 2147483647 reads back as the unset marker.
                        this.mode = Integer.valueOf(xpp.nextText());
                    } else if ("ur".equals(tagName)) {
                        user = xpp.nextText();
                    } else if ("pd".equals(tagName)) {
                        this.password = xpp.nextText();
                    } else if ("ct".equals(tagName)) {
                        this.context = xpp.nextText();
                    } else if ("bd".equals(tagName)) {
                        // Same conversion as pm: the parsed Integer is unboxed into the int field.
                        this.buildId = Integer.valueOf(xpp.nextText());
                    } else {
                        skipToEndTag(xpp);
                    }
                default:
                    break;
            }
        }
        return this;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setBuildId(int buildId) {
        this.buildId = buildId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getMode() {
        return mode;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getContext() {
        return context;
    }

    public int getBuildId() {
        return buildId;
    }

}
