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
 * Request packet with optional fields te, byId, an, lt, st and se. The int fields use
 * Integer.MAX_VALUE and lt uses Long.MAX_VALUE as the unset marker; byId is unset when null.
 */
public class getFeedListReq extends Packet implements Transport {
    private int te = Integer.MAX_VALUE;
    private String byId;
    private int an = Integer.MAX_VALUE;
    /**
     * lt is a long and is parsed with Long.valueOf, so a number beyond the int range is valid
     * here.
     */
    private long lt = Long.MAX_VALUE;
    private int st = Integer.MAX_VALUE;
    private int se = Integer.MAX_VALUE;

    public getFeedListReq() {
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

        // te
        if (Integer.MAX_VALUE != te) {
            xmlSerializer.startTag("", "te");
            xmlSerializer.text(String.valueOf(te));
            xmlSerializer.endTag("", "te");
        }

        // byId
        if (null != byId) {
            xmlSerializer.startTag("", "byId");
            xmlSerializer.text(byId);
            xmlSerializer.endTag("", "byId");
        }

        // an
        if (Integer.MAX_VALUE != an) {
            xmlSerializer.startTag("", "an");
            xmlSerializer.text(String.valueOf(an));
            xmlSerializer.endTag("", "an");
        }

        // lt
        if (Long.MAX_VALUE != lt) {
            xmlSerializer.startTag("", "lt");
            xmlSerializer.text(String.valueOf(lt));
            xmlSerializer.endTag("", "lt");
        }

        // st
        if (Integer.MAX_VALUE != st) {
            xmlSerializer.startTag("", "st");
            xmlSerializer.text(String.valueOf(st));
            xmlSerializer.endTag("", "st");
        }

        // se
        if (Integer.MAX_VALUE != se) {
            xmlSerializer.startTag("", "se");
            xmlSerializer.text(String.valueOf(se));
            xmlSerializer.endTag("", "se");
        }

        xmlSerializer.endTag("", "by");

        xmlSerializer.endTag("", "envelope");

        xmlSerializer.endDocument();

        // set the raw bytes
        setRawBytes(raw.toByteArray());
        // return the serialized XML
        return stringWriter.toString();
    }

    public void setTe(int te) {
        this.te = te;
    }

    public void setLt(long lt) {
        this.lt = lt;
    }

    public void setById(String id) {
        this.byId = id;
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
    public getFeedListReq decode(String dataSequence, byte[] rawBytes) throws IOException, XmlPullParserException {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new ByteArrayInputStream(dataSequence.getBytes()), "utf-8");

        int eventType = xpp.next();
        // Fields whose tags are absent keep their current values, since decode fills this instance
        // rather than a new one.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = xpp.getName();
                    if ("te".equals(name)) {
                        // Empty or non-numeric text makes valueOf throw NumberFormatException,
                        // which is unchecked and not declared by decode.
                        te = Integer.valueOf(xpp.nextText());
                    } else if ("byId".equals(name)) {
                        // byId is kept as text. An empty element gives an empty string, not null.
                        byId = xpp.nextText();
                    } else if ("an".equals(name)) {
                        an = Integer.valueOf(xpp.nextText());
                    } else if ("lt".equals(name)) {
                        lt = Long.valueOf(xpp.nextText());
                    } else if ("st".equals(name)) {
                        st = Integer.valueOf(xpp.nextText());
                    } else if ("se".equals(name)) {
                        se = Integer.valueOf(xpp.nextText());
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

    public void setSt(int st) {
        this.st = st;
    }

    public void setSe(int se) {
        this.se = se;
    }

    /**
     * Unset int getters return Integer.MAX_VALUE and getLt returns Long.MAX_VALUE, so callers must
     * compare against those before use.
     */
    public int getTe() {
        return te;
    }

    public String getById() {
        return byId;
    }

    public int getAn() {
        return an;
    }

    public long getLt() {
        return lt;
    }

    public int getSt() {
        return st;
    }

    public int getSe() {
        return se;
    }
}
