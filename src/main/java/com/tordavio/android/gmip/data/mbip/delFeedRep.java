/*
 * Builds and parses the reply to a feed deletion, whose body carries an optional result code and
 * an optional feed id. readString writes an envelope with the header from writeHeader and a by
 * body, and lets the result code write itself into that body. It then stores any raw bytes
 * produced through setRawBytes. decode walks the whole document and fills the same fields from the
 * rt and fd elements.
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
 * 删除续集返回
 * 
 */
public class delFeedRep extends Packet implements Transport {

    /**
     * Integer.MAX_VALUE marks the id as absent: readString then omits fd, and getFeedId returns
     * MAX_VALUE when no fd was decoded.
     */
    private int        feedId = Integer.MAX_VALUE;  // int, optional
    /**
     * When null, no rt element is written.
     */
    private ResultCode result;

    @Override
    public String readString() throws IOException {
        // Collects raw bytes that nested records write beside the XML text; in this packet only
        // the result code receives it.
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
            if (Integer.MAX_VALUE != feedId) {
                s.startTag("", "fd");
                s.text(String.valueOf(feedId));
                s.endTag("", "fd");
            }
            s.endTag("", "by");
        }
        s.endTag("", "envelope");
        s.endDocument();
        // Called after endDocument, so every nested write has already reached outStream. With no
        // result code set, the stored array is empty.
        setRawBytes(outStream.toByteArray());
        return sWriter.toString();
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    @Override
    public delFeedRep decode(String content, byte[] rawByteArray) throws IOException,
            XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // The string is turned into bytes with the platform default charset, and the parser is
        // told to read them as UTF-8.
        parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rt".equals(tag)) {
                        // The parser is handed to ResultCode.readXml at the rt start tag, along
                        // with the raw array that arrived with the text.
                        result = new ResultCode().readXml(parser, rawByteArray);
                    } else if ("fd".equals(tag)) {
                        // Text such as 42 sets feedId to 42; non-numeric text throws
                        // NumberFormatException out of decode.
                        feedId = Integer.valueOf(parser.nextText());
                    } else {
                        skipToEndTag(parser);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return this;
    }

    public ResultCode getResult() {
        return result;
    }

    public int getFeedId() {
        return feedId;
    }

}
