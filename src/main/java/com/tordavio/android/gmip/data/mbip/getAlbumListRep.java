/*
 * Builds and parses a reply carrying a list of albums: an optional result code under rt and zero
 * or more Metadata records, each under its own am element. readString writes the result first and
 * then every album in list order into the by body. All of these writes share one raw buffer, which
 * is stored through setRawBytes at the end. decode appends one Metadata per am start tag, in
 * document order.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获得专辑列表返回
 * 
 */
public class getAlbumListRep extends Packet implements Transport {

    private ResultCode result;
    /**
     * Raw List whose elements must be Metadata: readString casts each one, so any other element
     * type throws ClassCastException while writing.
     */
    private List       albums;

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
                result.writeXml(s, outStream);
                s.endTag("", "rt");
            }
            // A null or empty list writes no am element at all, so the receiver's decode leaves
            // albums null rather than empty.
            if (null != albums && albums.size() > 0) {
                for (Iterator it = albums.iterator(); it.hasNext();) {
                    Metadata m = (Metadata) it.next();
                    s.startTag("", "am");
                    m.writeXml(s, outStream);
                    s.endTag("", "am");
                }
            }
            s.endTag("", "by");
        }
        s.endTag("", "envelope");
        s.endDocument();
        setRawBytes(outStream.toByteArray());
        return sWriter.toString();
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public void setAlbums(List albums) {
        this.albums = albums;
    }

    @Override
    public getAlbumListRep decode(String content, byte[] rawByteArray) throws IOException,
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
                        if (null == albums) {
                            // The list is created on the first am. A reply without albums
                            // therefore decodes to null, and decoding into an instance that
                            // already holds a list appends to it.
                            albums = new ArrayList();
                        }
                        // Metadata.readXml receives the parser at the am start tag together with
                        // the raw array; the loop calls next() after it returns.
                        albums.add(new Metadata().readXml(parser, rawByteArray));
                    } else {
                        skipToEndTag(parser);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return this;
    }

    public ResultCode getResult() {
        return result;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this packet's contents.
     */
    public List getAlbums() {
        return albums;
    }

}
