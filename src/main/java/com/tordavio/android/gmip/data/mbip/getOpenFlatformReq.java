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
 * Request packet with one optional string field pm, which is left out of the XML when null.
 */
public class getOpenFlatformReq extends Packet implements Transport {
    private String pm;

    public getOpenFlatformReq() {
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
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        xmlSerializer.setOutput(stringWriter);
        xmlSerializer.startDocument("UTF-8", false);

        xmlSerializer.startTag("", "envelope");

        super.writeHeader(xmlSerializer);

        xmlSerializer.startTag("", "by");

        // An empty string is still written as an empty pm element; only null leaves it out.
        if (null != pm) {
            xmlSerializer.startTag("", "pm");
            xmlSerializer.text(pm);
            xmlSerializer.endTag("", "pm");
        }

        xmlSerializer.endTag("", "by");

        xmlSerializer.endTag("", "envelope");

        xmlSerializer.endDocument();

        // Nothing here writes into raw, so the raw bytes are always an empty array.
        setRawBytes(raw.toByteArray());

        return stringWriter.toString();
    }

    public void setPm(String pm) {
        this.pm = pm;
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
    public getOpenFlatformReq decode(String dataSequence, byte[] rawBytes) throws IOException, XmlPullParserException {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new ByteArrayInputStream(dataSequence.getBytes()), "utf-8");

        int eventType = xpp.next();

        // Only the pm tag is read. If it is absent, pm keeps whatever value this object already
        // held.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = xpp.getName();
                    if ("pm".equals(name)) {
                        // nextText leaves the parser on pm's end tag, which the next call to
                        // next() steps over. An empty element yields an empty string.
                        pm = xpp.nextText();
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

    /**
     * This is null when pm was never set or was absent from the decoded data.
     */
    public String getPm() {
        return pm;
    }

}
