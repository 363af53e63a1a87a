/*
 * Represents the reply to a connect: a ResultCode plus the user id, status text and email address,
 * converted to and from the shared envelope XML. readString emits rt, ur, st and ea inside the by
 * element, in that order and each only when non-null. ResultCode serialises itself into the rt
 * element and into the side byte stream. decode walks the parsed body and assigns each field from
 * its tag. It delegates rt to ResultCode.readXml along with the extra bytes and passes unknown
 * tags to skipToEndTag.
 */
package com.tordavio.android.gmip.data.pcp;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class userConnectRep extends Packet implements Transport {
    //登陆返回的结果

    private ResultCode result;
    //返回的用户Id
    private String user;
    //用户目前的状态
    private String status;
    //本用户的邮件地址

    private String email;

    @Override
    public String readString() throws IOException {
        // Collects any binary output of result.writeXml. It becomes the raw bytes once the
        // document ends, and stays empty when result is null.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        XmlSerializer xml = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xml.setOutput(writer);
        xml.startDocument("UTF-8", false);
        xml.startTag("", "envelope");   //start the packet tag

        writeHeader(xml);
        // Write mini-Packet
        xml.startTag("", "by");
        // A null field produces no element rather than an empty one. A decoder reading this output
        // then leaves its matching field untouched.
        if (result != null) {
            xml.startTag("", "rt");
            result.writeXml(xml, bos);
            xml.endTag("", "rt");
        }
        if (user != null) {
            xml.startTag("", "ur");
            xml.text(user);
            xml.endTag("", "ur");
        }
        if (status != null) {
            xml.startTag("", "st");
            xml.text(status);
            xml.endTag("", "st");
        }
        if (email != null) {
            xml.startTag("", "ea");
            xml.text(email);
            xml.endTag("", "ea");
        }
        xml.endTag("", "by");
        xml.endTag("", "envelope");
        xml.endDocument();
        setRawBytes(bos.toByteArray());
        return writer.toString();
    }

    @Override
    public userConnectRep decode(String XmlBody, byte[] extra) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new ByteArrayInputStream(XmlBody.getBytes()), "utf-8");
        for (int eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            String tagName = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rt".equals(tagName)) {
                        // A new ResultCode is built for each rt element, so a second rt replaces
                        // the first instead of merging with it.
                        result = (new ResultCode()).readXml(xpp, extra);
                    } else if ("ur".equals(tagName)) {
                        user = xpp.nextText();
                    } else if ("st".equals(tagName)) {
                        // nextText returns the element's text and leaves the parser on the
                        // matching end tag; the loop's next() then moves past that tag.
                        status = xpp.nextText();
                    } else if ("ea".equals(tagName)) {
                        email = xpp.nextText();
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ResultCode getResult() {
        return result;
    }

    public String getUser() {
        return user;
    }

    public String getStatus() {
        return status;
    }

    public String getEmail() {
        return email;
    }

}
