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
 * Response packet with a result code and a list of Assignment items sent as repeated om tags.
 */
public class getOpenFlatformRep extends Packet implements Transport {
    private ResultCode resultHeader;
    /**
     * Raw list. readString casts each element to Assignment, so other element types throw
     * ClassCastException.
     */
    private List items;

    public getOpenFlatformRep() {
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
            // Nested objects share the raw buffer, so their binary data is appended in the order
            // written: the result code first, then the items.
            resultHeader.writeXml(xmlSerializer, raw);
            xmlSerializer.endTag("", "rt");
        }

        // om
        if (null != items && items.size() > 0) {
            for (Object o : items) {
                xmlSerializer.startTag("", "om");
                ((Assignment) o).writeXml(xmlSerializer, raw);
                xmlSerializer.endTag("", "om");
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

    public void setResultHeader(ResultCode resultHeader) {
        this.resultHeader = resultHeader;
    }

    public void setItems(List items) {
        // Stores the list reference as given. decode appends to it, so the list must be mutable.
        this.items = items;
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
    public getOpenFlatformRep decode(String dataSequence, byte[] rawBytes) throws IOException, XmlPullParserException {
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
                        resultHeader = new ResultCode().readXml(xpp, rawBytes);
                    } else if ("om".equals(name)) {
                        // The list is created on the first om tag. Decoding into an object that
                        // already has items appends to them.
                        if (null == items) {
                            items = new ArrayList();
                        }
                        // Each Assignment reads from the parser at its own om tag and gets the
                        // full rawBytes array.
                        items.add(new Assignment().readXml(xpp, rawBytes));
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

    public List getItems() {
        return items;
    }

}
