/*
 * Holds one image description with two text fields and a numeric size, read from and written to
 * XML child elements. readXml consumes the tags under the parser's current element until that
 * element closes, and writeXml writes the present fields in a fixed order. BuddyInfo uses it for
 * each im element.
 */
package com.tordavio.android.gmip.data.pcp;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ImageEntry extends XmlRecord implements XmlSerializable {
    private String text;
    private String alt;
    /**
     * Integer.MAX_VALUE means unset, so writeXml omits the ss tag while the field holds it.
     */
    private int size = Integer.MAX_VALUE;

    public ImageEntry() {
    }

    @Override
    public ImageEntry readXml(final XmlPullParser aParser, final byte[] aChunk)
            throws IOException, XmlPullParserException {
        // The parser must be on the enclosing start tag. Its name and depth mark where the loop
        // ends.
        final String QUALIFIED_NAME = aParser.getName();

        int level = aParser.getDepth();
        int eventType = aParser.next();
        String tagName;

        loop:
        while (eventType != XmlPullParser.END_DOCUMENT) {
            tagName = aParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Tags are matched only below the starting depth. nextText leaves the parser
                    // on the child's end tag, and the next() below moves past it.
                    if ("te".equals(tagName) && (aParser.getDepth() != level)) {
                        text = aParser.nextText();
                    } else if ("at".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        alt = aParser.nextText();
                    } else if ("ss".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        // Non-numeric or empty text makes Integer.valueOf throw
                        // NumberFormatException, which ends the parse.
                        size = Integer.valueOf(aParser.nextText()).intValue();
                    } else {
                        skipToEndTag(aParser);
                    }
                    eventType = aParser.next();
                    break;
                case XmlPullParser.END_TAG:
                    // Returning here leaves the parser on this element's end tag, which the
                    // caller's own next() then steps over.
                    if (QUALIFIED_NAME.equals(tagName) && (aParser.getDepth() == level)) {
                        break loop;
                    }
                    eventType = aParser.next();
                    break;
                default:
                    eventType = aParser.next();
                    break;
            }
        }
        return this;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Writes children only; the caller supplies the surrounding tag. aBuffer is unused because no
     * field carries binary data.
     */
    @Override
    public void writeXml(final XmlSerializer aSerializer,
                         final ByteArrayOutputStream aBuffer) throws IOException {
        if (null != text) {
            aSerializer.startTag("", "te");
            aSerializer.text(text);
            aSerializer.endTag("", "te");

        }
        if (null != alt) {
            aSerializer.startTag("", "at");
            aSerializer.text(alt);
            aSerializer.endTag("", "at");

        }
        if (Integer.MAX_VALUE != size) {
            aSerializer.startTag("", "ss");
            aSerializer.text(String.valueOf(size));
            aSerializer.endTag("", "ss");

        }
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
