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
 * Response packet with a result code and one MediaEntry sent under the po tag.
 */
public class getPhotoInfoRep extends Packet implements Transport {
    private ResultCode resultHeader;
    /**
     * Here po is a nested MediaEntry, while in getPhotoInfoReq the po tag carries an int.
     */
    private MediaEntry photo;

    public getPhotoInfoRep() {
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

        // rt
        if (null != resultHeader) {
            xmlSerializer.startTag("", "rt");
            // The result code and the photo share one raw buffer, so any binary data is appended
            // with the result code's first.
            resultHeader.writeXml(xmlSerializer, raw);
            xmlSerializer.endTag("", "rt");
        }

        // po
        if (null != photo) {
            xmlSerializer.startTag("", "po");
            photo.writeXml(xmlSerializer, raw);
            xmlSerializer.endTag("", "po");
        }

        xmlSerializer.endTag("", "by");
        xmlSerializer.endTag("", "envelope");
        xmlSerializer.endDocument();

        // This is called after both nested writes, so the raw bytes include everything they
        // appended.
        setRawBytes(raw.toByteArray());

        return stringWriter.toString();
    }

    public void setResultHeader(ResultCode resultHeader) {
        this.resultHeader = resultHeader;
    }

    public void setPhoto(MediaEntry photo) {
        this.photo = photo;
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
    public getPhotoInfoRep decode(String dataSequence, byte[] rawBytes) throws IOException, XmlPullParserException {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new ByteArrayInputStream(dataSequence.getBytes()), "utf-8");

        int eventType = xpp.next();
        // Fields whose tags are missing keep their current values; a repeated rt or po tag
        // replaces the earlier object.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = xpp.getName();
                    if ("rt".equals(name)) {
                        resultHeader = new ResultCode().readXml(xpp, rawBytes);
                    } else if ("po".equals(name)) {
                        // MediaEntry reads its own content from the parser and receives the full
                        // rawBytes array.
                        photo = new MediaEntry().readXml(xpp, rawBytes);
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

    /**
     * This is null when no po tag was decoded and setPhoto was not called with a value.
     */
    public MediaEntry getPhoto() {
        return photo;
    }

}
