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
 * Request packet with optional fields or, po, poPh, an, wh and ht. Strings are unset when null;
 * ints use Integer.MAX_VALUE as the unset marker and are then left out of the XML.
 */
public class getPhotoInfoReq extends Packet implements Transport {
    private String or;
    /**
     * Since MAX_VALUE means unset, a po of Integer.MAX_VALUE cannot be sent.
     */
    private int po = Integer.MAX_VALUE;
    private String poPh;
    private int an = Integer.MAX_VALUE;
    private int wh = Integer.MAX_VALUE;
    private int ht = Integer.MAX_VALUE;

    public getPhotoInfoReq() {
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

        // or
        if (null != or) {
            xmlSerializer.startTag("", "or");
            xmlSerializer.text(or);
            xmlSerializer.endTag("", "or");
        }

        // po
        if (Integer.MAX_VALUE != po) {
            xmlSerializer.startTag("", "po");
            xmlSerializer.text(String.valueOf(po));
            xmlSerializer.endTag("", "po");
        }

        // poPh
        if (null != poPh) {
            xmlSerializer.startTag("", "poPh");
            xmlSerializer.text(poPh);
            xmlSerializer.endTag("", "poPh");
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

    public void setPo(int po) {
        this.po = po;
    }

    public void setOr(String or) {
        this.or = or;
    }

    public void setAn(int an) {
        this.an = an;
    }

    public void setPoPh(String poPh) {
        this.poPh = poPh;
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
    public getPhotoInfoReq decode(String dataSequence, byte[] rawBytes) throws IOException, XmlPullParserException {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new ByteArrayInputStream(dataSequence.getBytes()), "utf-8");

        int eventType = xpp.next();
        // decode fills this instance. Fields whose tags are absent keep their current values, and
        // a repeated tag overwrites the earlier one.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = xpp.getName();
                    if ("or".equals(name)) {
                        or = xpp.nextText();
                    } else if ("poPh".equals(name)) {
                        poPh = xpp.nextText();
                    } else if ("po".equals(name)) {
                        // Integer.valueOf throws the unchecked NumberFormatException for empty or
                        // non-numeric text, and for values outside the int range.
                        po = Integer.valueOf(xpp.nextText());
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

    public String getOr() {
        return or;
    }

    /**
     * Returns Integer.MAX_VALUE when po is unset; getAn, getWh and getHt follow the same rule.
     */
    public int getPo() {
        return po;
    }

    public String getPoPh() {
        return poPh;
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
