/*
 * Builds and parses the reply for one album's info: an optional result code under rt and optional
 * album metadata under am. readString lets each present record write itself inside the by body,
 * sharing one raw buffer, and then stores that buffer through setRawBytes. decode hands the parser
 * to the matching record reader at each rt or am start tag, passing along the raw array received
 * with the text.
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
 * 获得专辑返回
 * 
 */
public class getAlbumInfoRep extends Packet implements Transport {

    private ResultCode result;
    /**
     * Here am holds a nested Metadata record, while the album info request uses the same tag for a
     * plain int id.
     */
    private Metadata   album;

    @Override
    public String readString() throws IOException {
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
                // Both nested writers receive the same outStream, result before album, so whatever
                // they add ends up in one buffer.
                result.writeXml(s, outStream);
                s.endTag("", "rt");
            }
            if (null != album) {
                s.startTag("", "am");
                album.writeXml(s, outStream);
                s.endTag("", "am");
            }
            s.endTag("", "by");
        }
        s.endTag("", "envelope");
        s.endDocument();
        setRawBytes(outStream.toByteArray());
        // The return value is only the XML text; raw bytes travel separately through setRawBytes.
        return sWriter.toString();
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public void setAlbum(Metadata album) {
        this.album = album;
    }

    @Override
    public getAlbumInfoRep decode(String content, byte[] rawByteArray) throws IOException,
            XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rt".equals(tag)) {
                        result = new ResultCode().readXml(parser, rawByteArray);
                    } else if ("am".equals(tag)) {
                        // If the document holds several am elements, each one replaces the
                        // previous and only the last is kept.
                        album = new Metadata().readXml(parser, rawByteArray);
                    } else {
                        skipToEndTag(parser);
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Fields whose tags are absent from the text stay as they were before decode.
        return this;
    }

    public ResultCode getResult() {
        return result;
    }

    public Metadata getAlbum() {
        return album;
    }

}
