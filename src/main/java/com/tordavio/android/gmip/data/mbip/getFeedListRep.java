package com.tordavio.android.gmip.data.mbip;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Response packet carrying a result code, an optional long rh and two lists of FeedItem sent as
 * repeated fd and rd tags.
 */
public class getFeedListRep extends Packet implements Transport {
    private ResultCode resultHeader;
    /**
     * Long.MAX_VALUE marks rh as unset, so that exact value cannot be sent.
     */
    private long rh = Long.MAX_VALUE;
    /**
     * Raw lists. readString casts every element to FeedItem, so any other element type fails with
     * ClassCastException.
     */
    private List feedItems;
    private List rdItems;

    public getFeedListRep() {
    }

    /**
     * Creates the XML data sequence. The encode fields are the same fields you'd expect from
     * the decode fields. The only difference between this method and {@link #decode(String, byte[])}
     * is that this method returns the output instead of going in the other direction.
     *
     * @return the XML data sequence
     * @throws java.io.IOException will be thrown if there is a problem writing the data.
     */
    @Override
    public String readString() throws IOException {
        // buffer for binary data
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // set up the serializer
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        xmlSerializer.setOutput(stringWriter);
        xmlSerializer.startDocument("UTF-8", false);

        xmlSerializer.startTag("", "envelope");
        super.writeHeader(xmlSerializer);
        xmlSerializer.startTag("", "by");

        // rt
        if (null != resultHeader) {
            xmlSerializer.startTag("", "rt");
            // ResultCode and every FeedItem are given the same raw buffer, so their binary data
            // accumulates there in writing order.
            resultHeader.writeXml(xmlSerializer, raw);
            xmlSerializer.endTag("", "rt");
        }

        if (Long.MAX_VALUE != rh) {
            xmlSerializer.startTag("", "rh");
            xmlSerializer.text(String.valueOf(rh));
            xmlSerializer.endTag("", "rh");
        }

        // fd
        if (null != feedItems && feedItems.size() > 0) {
            for (Object o : feedItems) {
                xmlSerializer.startTag("", "fd");
                ((FeedItem) o).writeXml(xmlSerializer, raw);
                xmlSerializer.endTag("", "fd");
            }
        }

        // rd
        if (null != rdItems && rdItems.size() > 0) {
            for (Object o : rdItems) {
                xmlSerializer.startTag("", "rd");
                ((FeedItem) o).writeXml(xmlSerializer, raw);
                xmlSerializer.endTag("", "rd");
            }
        }

        xmlSerializer.endTag("", "by");

        xmlSerializer.endTag("", "envelope");

        xmlSerializer.endDocument();

        // set the raw bytes
        setRawBytes(raw.toByteArray());
        // return the serialized XML
        return stringWriter.toString();
    }

    public void setRh(long rh) {
        this.rh = rh;
    }

    public void setResultHeader(ResultCode resultHeader) {
        this.resultHeader = resultHeader;
    }

    public void setFeedItems(List feedItems) {
        // Stores the caller's list itself. decode later appends to it, so the list must be
        // mutable.
        this.feedItems = feedItems;
    }

    public void setRdItems(List rdItems) {
        this.rdItems = rdItems;
    }

    /**
     * Parses the XML data sequence.
     *
     * @param dataSequence The XML data sequence string
     * @param rawBytes     The raw binary information that follows
     * @return this envelope, filled with the information that is contained in the XML
     * data sequence.
     * @throws java.io.IOException will be thrown if there is an error reading
     */
    @Override
    public getFeedListRep decode(String dataSequence, byte[] rawBytes) throws IOException, XmlPullParserException {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new ByteArrayInputStream(dataSequence.getBytes()), "utf-8");

        int eventType = xpp.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = xpp.getName();
                    if ("rt".equals(name)) {
                        // Nested readers receive the whole rawBytes array, not a slice of it.
                        resultHeader = new ResultCode().readXml(xpp, rawBytes);
                    } else if ("rh".equals(name)) {
                        rh = Long.valueOf(xpp.nextText());
                    } else if ("fd".equals(name)) {
                        // The list is created on the first fd tag. Decoding the same object twice
                        // appends to the items it already holds.
                        if (null == feedItems) {
                            feedItems = new ArrayList();
                        }
                        feedItems.add(new FeedItem().readXml(xpp, rawBytes));
                    } else if ("rd".equals(name)) {
                        if (null == rdItems) {
                            rdItems = new ArrayList();
                        }
                        rdItems.add(new FeedItem().readXml(xpp, rawBytes));
                    } else {
                        super.skipToEndTag(xpp);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.TEXT:
                    break;
            }
            eventType = xpp.next();
        }

        return this;
    }

    public ResultCode getResultHeader() {
        return resultHeader;
    }

    public long getRh() {
        return rh;
    }

    public List getFeedItems() {
        return feedItems;
    }

    public List getRdItems() {
        return rdItems;
    }

}
