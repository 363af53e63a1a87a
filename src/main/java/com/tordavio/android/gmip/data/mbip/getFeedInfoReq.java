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
 * Request packet with four optional int fields. Integer.MAX_VALUE marks a field as unset:
 * readString leaves its tag out, and decode leaves the field untouched when its tag is absent.
 */
public class getFeedInfoReq extends Packet implements Transport {
    /**
     * Because MAX_VALUE is the unset marker, a real fd value of Integer.MAX_VALUE can never be
     * sent.
     */
    private int fd = Integer.MAX_VALUE;
    private int an = Integer.MAX_VALUE;
    private int wh = Integer.MAX_VALUE;
    private int ht = Integer.MAX_VALUE;

    public getFeedInfoReq() {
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
        // The header goes inside envelope but before by, so the field tags always sit under by.
        super.writeHeader(xmlSerializer);
        xmlSerializer.startTag("", "by");

        // fd
        if (Integer.MAX_VALUE != fd) {
            xmlSerializer.startTag("", "fd");
            xmlSerializer.text(String.valueOf(fd));
            xmlSerializer.endTag("", "fd");
        }

        // an
        if (Integer.MAX_VALUE != an) {
            xmlSerializer.startTag("", "an");
            xmlSerializer.text(String.valueOf(an));
            xmlSerializer.endTag("", "an");
        }

        // wh
        if (Integer.MAX_VALUE != wh) {
            xmlSerializer.startTag("", "wh");
            xmlSerializer.text(String.valueOf(wh));
            xmlSerializer.endTag("", "wh");
        }

        // ht
        if (Integer.MAX_VALUE != ht) {
            xmlSerializer.startTag("", "ht");
            xmlSerializer.text(String.valueOf(ht));
            xmlSerializer.endTag("", "ht");
        }

        xmlSerializer.endTag("", "by");

        xmlSerializer.endTag("", "envelope");

        xmlSerializer.endDocument();

        // set the raw bytes
        setRawBytes(raw.toByteArray());
        // return the serialized XML
        return stringWriter.toString();
    }

    public void setFd(int fd) {
        this.fd = fd;
    }

    public void setAn(int an) {
        this.an = an;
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
    public getFeedInfoReq decode(String dataSequence, byte[] rawBytes) throws IOException, XmlPullParserException {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new ByteArrayInputStream(dataSequence.getBytes()), "utf-8");

        int eventType = xpp.next();
        // decode fills this object in place. Fields whose tags are missing keep what they held
        // before, including values from setters.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = xpp.getName();
                    if ("fd".equals(name)) {
                        // Integer.valueOf throws the unchecked NumberFormatException on empty or
                        // non-numeric text. A repeated tag overwrites the earlier value.
                        fd = Integer.valueOf(xpp.nextText());
                    } else if ("an".equals(name)) {
                        an = Integer.valueOf(xpp.nextText());
                    } else if ("wh".equals(name)) {
                        wh = Integer.valueOf(xpp.nextText());
                    } else if ("ht".equals(name)) {
                        ht = Integer.valueOf(xpp.nextText());
                    } else {
                        super.skipToEndTag(xpp);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.TEXT:
                    break;
            }
            // nextText leaves the parser on the field's end tag, so this call moves past it.
            eventType = xpp.next();
        }

        return this;
    }

    public void setWh(int wh) {
        this.wh = wh;
    }

    public void setHt(int ht) {
        this.ht = ht;
    }

    /**
     * Returns Integer.MAX_VALUE when fd was never set or decoded; getAn, getWh and getHt follow
     * the same rule.
     */
    public int getFd() {
        return fd;
    }

    public int getAn() {
        return an;
    }

    public int getWh() {
        return wh;
    }

    public int getHt() {
        return ht;
    }

}
