/*
 * Builds and parses the reply for one feed's info: an optional result code under rt and an
 * optional FeedItem under fd. readString lets each present record write itself inside the by body
 * with a shared raw buffer, then stores that buffer through setRawBytes and returns the XML text.
 * decode hands the parser to the ResultCode or FeedItem reader at the matching start tags, passing
 * along the raw array.
 */
package com.tordavio.android.gmip.data.mbip;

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

/**
 * 获得续集信息返回
 * 
 */
public class getFeedInfoRep extends Packet implements Transport {

    private ResultCode result;
    /**
     * Here fd holds a nested FeedItem record, whereas the delete-feed packets use fd for a plain
     * int id.
     */
    private FeedItem feed;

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
            if (null != result) {
                s.startTag("", "rt");
                result.writeXml(s, outStream);
                s.endTag("", "rt");
            }
            if (null != feed) {
                s.startTag("", "fd");
                // Receives the same outStream as the result code and is written after it, so raw
                // data from both ends up in one array.
                feed.writeXml(s, outStream);
                s.endTag("", "fd");
            }
            s.endTag("", "by");
        }
        s.endTag("", "envelope");
        s.endDocument();
        setRawBytes(outStream.toByteArray());
        return sWriter.toString();
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public void setFeed(FeedItem feed) {
        this.feed = feed;
    }

    @Override
    public getFeedInfoRep decode(String content, byte[] rawByteArray) throws IOException,
            XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rt".equals(tag)) {
                        result = new ResultCode().readXml(parser, rawByteArray);
                    } else if ("fd".equals(tag)) {
                        // A repeated fd element replaces the earlier FeedItem, so only the last
                        // one is kept.
                        feed = new FeedItem().readXml(parser, rawByteArray);
                    } else {
                        skipToEndTag(parser);
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Returns this; a tag missing from the text leaves its field as it was.
        return this;
    }

    public ResultCode getResult() {
        return result;
    }

    public FeedItem getFeed() {
        return feed;
    }

}
