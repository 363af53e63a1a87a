/*
 * Wraps a single ResultCode as the rt element inside by, after the inherited header, and reads it
 * back. The ResultCode writes its own content through writeXml and may add bytes to the side
 * stream; those bytes become the packet's raw bytes. On decode, the extra array is handed to
 * ResultCode.readXml so it can recover them.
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

public class userLoginNfyRep extends Packet implements Transport {
    //登录返回的代码结果


    private ResultCode result;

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
        // With no result set, the by element is written empty and the raw bytes are a zero-length
        // array.
        if (result != null) {
            xml.startTag("", "rt");
            result.writeXml(xml, bos);
            xml.endTag("", "rt");
        }
        xml.endTag("", "by");
        xml.endTag("", "envelope");
        xml.endDocument();
        setRawBytes(bos.toByteArray());
        return writer.toString();
    }

    @Override
    public userLoginNfyRep decode(String XmlBody, byte[] extra) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new ByteArrayInputStream(XmlBody.getBytes()), "utf-8");
        for (int eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            String tagName = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rt".equals(tagName)) {
                        // readXml is called with the parser on the rt start tag. Its return value,
                        // not the fresh instance it was called on, is what gets stored.
                        result = (new ResultCode()).readXml(xpp, extra);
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

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public ResultCode getResult() {
        return result;
    }

}
