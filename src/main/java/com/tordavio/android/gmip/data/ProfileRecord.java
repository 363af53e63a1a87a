/*
 * Holds a pairMode string and a nested RetryPolicy record, stored in the field named version, and
 * serializes them as the child elements pm and vn. The vn element wraps the nested record's own
 * output. Reading hands the parser to RetryPolicy.readXml, and writing calls its writeXml, passing
 * the same binary buffer both ways.
 */
package com.tordavio.android.gmip.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ProfileRecord extends XmlRecord implements XmlSerializable {
    private String pairMode;
    private RetryPolicy version;

    /**
     * The parser must sit on this record's start tag. The method returns once it reaches the end
     * tag with that tag's name at the same depth.
     */
    @Override
    public ProfileRecord readXml(XmlPullParser in, byte[] binBuffer) throws IOException, XmlPullParserException {
        String tag = in.getName();
        int depth = in.getDepth();
        int eventType = in.next();

        boolean found = false;
        while (eventType != XmlPullParser.END_DOCUMENT && !found) {
            String endTag = in.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // A child start tag is always deeper than the record's tag. nextText leaves
                    // the parser on pm's end tag, and the next() below moves past it.
                    if ("pm".equals(endTag) && in.getDepth() != depth) {
                        this.pairMode = in.nextText();
                    } else if ("vn".equals(endTag) && in.getDepth() !=depth) {
                        // The parser is handed over on vn's start tag together with binBuffer. The
                        // returned record replaces any earlier version.
                        this.version = new RetryPolicy().readXml(in, binBuffer);
                    } else {
                        // Unknown children are consumed whole, so their inner tags are never
                        // mistaken for pm or vn.
                        this.skipToEndTag(in);
                    }

                    eventType = in.next();
                    break;
                case XmlPullParser.END_TAG:
                    if (tag.equals(endTag) && in.getDepth() == depth) {
                        found = true;
                    } else {
                        eventType = in.next();
                    }
                    break;
                default:
                    eventType = in.next();
                    break;
            }
        }

        return this;
    }

    public String getPairMode() {
        return pairMode;
    }

    public void setVersion(RetryPolicy version) {
        this.version = version;
    }

    public void setPairMode(String pairMode) {
        this.pairMode = pairMode;
    }

    @Override
    public void writeXml(XmlSerializer out, ByteArrayOutputStream binBuffer) throws IOException {
        if (this.pairMode != null) {
            out.startTag("", "pm");
            out.text(this.pairMode);
            out.endTag("", "pm");
        }

        // The nested record's output is wrapped in vn, and binBuffer is passed on so its binary
        // data lands in the same stream that toBytes puts in front of the text.
        if (this.version != null) {
            out.startTag("", "vn");
            this.version.writeXml(out, binBuffer);
            out.endTag("", "vn");
        }
    }

    public RetryPolicy getVersion() {
        return version;
    }
}
