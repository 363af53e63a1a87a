/*
 * Encodes and decodes a request whose only field is an int id, sent as "fd". readString writes the
 * envelope, the header and "by", and puts "fd" inside only when the id differs from
 * Integer.MAX_VALUE. decode sets the id from any "fd" start tag it meets. No nested writer uses
 * the side stream, so setRawBytes receives an empty array.
 */
package com.tordavio.android.gmip.data.mbip;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.Packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Request for the replies to one feed, identified by its id ("fd").
 */
public class getReplyFeedsReq extends Packet implements Transport{

    private int feedId;  // fd

    public getReplyFeedsReq() {
        // Integer.MAX_VALUE means "not set"; the tag is then left out
        feedId = Integer.MAX_VALUE;
    }

    @Override
    public String readString() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        XmlSerializer serializer = android.util.Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", false);
        // write root element
        serializer.startTag("", "envelope");
        writeHeader(serializer);

        serializer.startTag("", "by");
        // Calling setFeedId with Integer.MAX_VALUE drops the tag, the same as never setting it;
        // zero and negative ids are written as given.
        if(Integer.MAX_VALUE != feedId){
            serializer.startTag("", "fd");
            serializer.text(String.valueOf(feedId));
            serializer.endTag("", "fd");
        }
        serializer.endTag("", "by");

        // end root
        serializer.endTag("", "envelope");
        serializer.endDocument();
        setRawBytes(stream.toByteArray());
        return writer.toString();
    }

    public void setFeedId(int id) {
        this.feedId=id;
    }

    @Override
    public getReplyFeedsReq decode(String xml,byte[] raw) throws IOException,
            XmlPullParserException {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
        int eventType = xpp.next();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("fd".equals(name)){
                        // Integer.valueOf throws NumberFormatException on non-numeric text or on
                        // values outside the int range, such as 2147483648.
                        feedId = Integer.valueOf(xpp.nextText());
                    } else {
                        skipToEndTag(xpp);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = xpp.next();
        }
        return this;
    }

    /**
     * Returns Integer.MAX_VALUE when no id was set or decoded.
     */
    public int getFeedId(){
        return feedId;
    }
}
