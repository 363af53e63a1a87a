/*
 * Builds and parses the request for an album's info, with four optional ints: album id, artist id,
 * width and height. readString writes each set value as decimal text in its own element inside the
 * by body of an envelope, after the header from writeHeader. decode reads those elements back by
 * tag name from anywhere in the document. No nested record writes to outStream, so the stored raw
 * bytes are always empty.
 */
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
 * 获得专辑请求
 * 
 */
public class getAlbumInfoReq extends Packet implements Transport {

    /**
     * Each of the four ints uses Integer.MAX_VALUE as unset. An unset value is not written, and it
     * stays MAX_VALUE after decoding text that lacks its element.
     */
    private int albumId = Integer.MAX_VALUE;   // int, optional
    private int artistId = Integer.MAX_VALUE;   // int, optional
    private int width = Integer.MAX_VALUE;   // int, optional
    private int height = Integer.MAX_VALUE;   // int, optional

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
            // Tags map am to album id, an to artist id, wh to width and ht to height, and decode
            // uses the same mapping. Example: album id 12 and width 320 with the others unset give
            // am 12 followed by wh 320, and no an or ht.
            if (Integer.MAX_VALUE != albumId) {
                s.startTag("", "am");
                s.text(String.valueOf(albumId));
                s.endTag("", "am");
            }
            if (Integer.MAX_VALUE != artistId) {
                s.startTag("", "an");
                s.text(String.valueOf(artistId));
                s.endTag("", "an");
            }
            if (Integer.MAX_VALUE != width) {
                s.startTag("", "wh");
                s.text(String.valueOf(width));
                s.endTag("", "wh");
            }
            if (Integer.MAX_VALUE != height) {
                s.startTag("", "ht");
                s.text(String.valueOf(height));
                s.endTag("", "ht");
            }
            s.endTag("", "by");
        }
        s.endTag("", "envelope");
        s.endDocument();
        // outStream is never written to here, so this stores an empty array.
        setRawBytes(outStream.toByteArray());
        return sWriter.toString();
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    @Override
    public getAlbumInfoReq decode(String content, byte[] rawByteArray) throws IOException,
            XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("am".equals(tag)) {
                        // Each value is read with Integer.valueOf. Text such as abc, or a number
                        // outside int range, throws NumberFormatException and stops decode.
                        albumId = Integer.valueOf(parser.nextText());
                    } else if ("an".equals(tag)) {
                        artistId = Integer.valueOf(parser.nextText());
                    } else if ("wh".equals(tag)) {
                        width = Integer.valueOf(parser.nextText());
                    } else if ("ht".equals(tag)) {
                        height = Integer.valueOf(parser.nextText());
                    }else {
                        // Start tags other than these four are passed to skipToEndTag.
                        skipToEndTag(parser);
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Returns this; fields whose tags are absent keep their current values.
        return this;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getArtistId() {
        return artistId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
