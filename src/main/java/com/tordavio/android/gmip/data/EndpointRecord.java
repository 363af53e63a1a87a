/*
 * Holds a network endpoint, an address string and an int port, and moves it to and from the XML
 * child elements ar and pt under the XmlSerializable contract that XmlRecord.fromBytes and toBytes
 * drive. A port of Integer.MAX_VALUE means unset: writeXml leaves pt out, and readXml only changes
 * port when a pt element appears.
 */
package com.tordavio.android.gmip.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class EndpointRecord extends XmlRecord implements XmlSerializable {
    private String address;
    private int port;

    public EndpointRecord() {
        super();
        // Integer.MAX_VALUE is the unset marker that writeXml tests before emitting pt.
        port = Integer.MAX_VALUE;
    }

    /**
     * The parser must sit on this record's own start tag. Its name and depth are saved, and events
     * are walked until the end tag with that name at that depth, where the parser is left.
     */
    @Override
    public EndpointRecord readXml(XmlPullParser in, byte[] binBuffer) throws IOException, XmlPullParserException {
        String tag = in.getName();
        int depth = in.getDepth();
        int eventType = in.next();
        boolean found = false;
        while (eventType != XmlPullParser.END_DOCUMENT && !found) {
            String endTag = in.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // A child start tag is always one level deeper than the record's tag. nextText
                    // leaves the parser on ar's end tag, and the next() below then moves past it.
                    if ("ar".equals(endTag) && in.getDepth() != depth) {
                        this.address = in.nextText();
                    } else if ("pt".equals(endTag) && in.getDepth() != depth) {
                        // Integer.valueOf throws NumberFormatException on non-numeric text, and
                        // fromBytes does not catch it.
                        this.port = Integer.valueOf(in.nextText());
                    } else {
                        // Any other child is consumed whole, so its inner tags are never read as
                        // ar or pt.
                        this.skipToEndTag(in);
                    }

                    eventType = in.next();
                    break;
                case XmlPullParser.END_TAG:
                    // Both name and depth must match, so a nested element with the same name as
                    // the record does not end the loop early.
                    if (tag.equals(endTag) && in.getDepth() == depth) {
                        found = true;
                    } else {
                        eventType = in.next();
                    }
                    break;
                default:
                    eventType = in.next();
                    break;
            }
        }

        return this;
    }

    public String getAddress() {
        return address;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public void writeXml(XmlSerializer out, ByteArrayOutputStream binBuffer) throws IOException {
        // Null or unset fields are left out, so reading the output back keeps those fields at
        // their defaults.
        if (this.address != null) {
            out.startTag("", "ar");
            out.text(this.address);
            out.endTag("", "ar");
        }

        if (Integer.MAX_VALUE != this.port) {
            out.startTag("", "pt");
            out.text(String.valueOf(this.port));
            out.endTag("", "pt");
        }
    }

    public int getPort() {
        return port;
    }
}
