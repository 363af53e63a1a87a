/*
 * Builds and parses a request to delete one feed, identified by an optional feed id sent in an fd
 * element. readString wraps the id in an envelope with the header and a by body, and returns the
 * XML text. decode reads fd back from such text and passes other start tags to skipToEndTag.
 */
package com.tordavio.android.gmip.data.mbip;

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
 * 删除续集
 * 
 */
public class delFeedReq extends Packet implements Transport {

    /**
     * Unset is Integer.MAX_VALUE. In that case the body is sent empty, and decoding such a body
     * leaves getFeedId returning MAX_VALUE.
     */
    private int feedId = Integer.MAX_VALUE;  // int, optional

    @Override
    public String readString() throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        XmlSerializer s = Xml.newSerializer();
        StringWriter sWriter = new StringWriter();
        s.setOutput(sWriter);

        s.startDocument("UTF-8", false);
        s.startTag("", "envelope");
        {
            writeHeader(s);

            s.startTag("", "by");
            if (Integer.MAX_VALUE != feedId) {
                s.startTag("", "fd");
                s.text(String.valueOf(feedId));
                s.endTag("", "fd");
            }
            s.endTag("", "by");
        }
        s.endTag("", "envelope");
        s.endDocument();
        // Nothing in this packet writes to outStream, so the stored raw bytes are always an empty
        // array.
        setRawBytes(outStream.toByteArray());
        return sWriter.toString();
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    @Override
    public delFeedReq decode(String content, byte[] rawByteArray) throws IOException,
            XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("fd".equals(tag)) {
                        // fd is matched wherever it appears in the document. Text such as 42 sets
                        // feedId to 42, while non-numeric text throws NumberFormatException.
                        feedId = Integer.valueOf(parser.nextText());
                    } else {
                        skipToEndTag(parser);
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Returns this instance, so decoding fills a packet created beforehand.
        return this;
    }

    public int getFeedId() {
        return feedId;
    }

}
