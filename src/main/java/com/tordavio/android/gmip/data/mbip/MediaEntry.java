/*
 * Holds one media record whose thirteen fields are all optional, and converts it to and from XML
 * child elements with short tag names. writeXml emits one child per set field in a fixed order.
 * readXml reads such children back in any order until it reaches the record's own closing tag.
 * Ints and longs use MAX_VALUE as the unset marker, while strings and the byte array use null. The
 * byte array is not written into the text directly: writing passes it and the shared raw buffer to
 * appendChunk and writes the returned text, and reading passes that text with the raw array to
 * splitChunk.
 */
package com.tordavio.android.gmip.data.mbip;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 媒体条目
 * 
 */
public class MediaEntry extends XmlRecord implements XmlSerializable {

    /**
     * Integer.MAX_VALUE means unset for every int field, so writeXml leaves that element out. A
     * field deliberately set to Integer.MAX_VALUE is therefore also left out and reads back as
     * unset.
     */
    private int    position  = Integer.MAX_VALUE;  // int, optional
    private String origin;                         // string, optional
    private String display;                        // string, optional
    private int    amount    = Integer.MAX_VALUE;  // int, optional
    private String info;                           // string, optional
    private int    priority  = Integer.MAX_VALUE;  // int, optional
    private String photo;                          // string, optional
    private int    session   = Integer.MAX_VALUE;  // int, optional
    /**
     * Stored by reference: setPosterData and getPosterData hand over the same array without
     * copying, so later changes by the caller show up here.
     */
    private byte[] posterData;                     // byte[], optional
    private int    views     = Integer.MAX_VALUE;  // int, optional
    private int    count     = Integer.MAX_VALUE;  // int, optional
    /**
     * The two long fields use Long.MAX_VALUE as their unset marker, in the same way as the int
     * fields.
     */
    private long   createdDate  = Long.MAX_VALUE;  // long, optional
    private long   updatedDate  = Long.MAX_VALUE;  // long, optional

    public int getPosition() {
        return position;
    }

    @Override
    public MediaEntry readXml(XmlPullParser parser, byte[] rawByteArray) throws IOException,
            XmlPullParserException {
        // The parser must be on this record's start tag when this is called. Its name and depth
        // are kept so the loop can tell this record's closing tag from the closing tags of its
        // children.
        String tag = parser.getName();
        int depth = parser.getDepth();
        int eventType = parser.next();
        boolean end = false;
        while (eventType != XmlPullParser.END_DOCUMENT && !end) {
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Each known child is accepted only when the parser's depth differs from the
                    // record's own starting depth.
                    if ("po".equals(name) && parser.getDepth() != depth) {
                        // nextText returns the element's text and leaves the parser on its end
                        // tag. Text that is not a decimal int makes Integer.valueOf throw
                        // NumberFormatException, and the whole read fails; for example, a po
                        // element with text 7 sets position to 7.
                        position = Integer.valueOf(parser.nextText());
                    } else if ("or".equals(name) && parser.getDepth() != depth) {
                        origin = parser.nextText();
                    } else if ("dy".equals(name) && parser.getDepth() != depth) {
                        display = parser.nextText();
                    } else if ("am".equals(name) && parser.getDepth() != depth) {
                        amount = Integer.valueOf(parser.nextText());
                    } else if ("in".equals(name) && parser.getDepth() != depth) {
                        info = parser.nextText();
                    } else if ("py".equals(name) && parser.getDepth() != depth) {
                        priority = Integer.valueOf(parser.nextText());
                    } else if ("ph".equals(name) && parser.getDepth() != depth) {
                        photo = parser.nextText();
                    } else if ("se".equals(name) && parser.getDepth() != depth) {
                        session = Integer.valueOf(parser.nextText());
                    } else if ("poDa".equals(name) && parser.getDepth() != depth) {
                        // The text is whatever appendChunk produced when writing. splitChunk gets
                        // it together with the raw array passed into readXml, so the raw array
                        // that came with this XML has to be passed along.
                        posterData = splitChunk(parser.nextText(), rawByteArray);
                    } else if ("vw".equals(name) && parser.getDepth() != depth) {
                        views = Integer.valueOf(parser.nextText());
                    } else if ("ct".equals(name) && parser.getDepth() != depth) {
                        count = Integer.valueOf(parser.nextText());
                    } else if ("cd".equals(name) && parser.getDepth() != depth) {
                        // Long.valueOf accepts the full 64-bit range, so date values beyond int
                        // range are kept intact.
                        createdDate = Long.valueOf(parser.nextText());
                    } else if ("ud".equals(name) && parser.getDepth() != depth) {
                        updatedDate = Long.valueOf(parser.nextText());
                    } else {
                        // Unrecognized start tags go to skipToEndTag instead of setting any field.
                        skipToEndTag(parser);
                    }
                    // Advances past the end tag left by nextText, or past whatever skipToEndTag
                    // consumed, to the next event.
                    eventType = parser.next();
                    break;
                case XmlPullParser.END_TAG:
                    // Only a closing tag with the same name at the starting depth ends the read;
                    // end tags of children fall through. The parser is left on this end tag
                    // without advancing, so the caller's own next() moves beyond the record.
                    if (tag.equals(name) && parser.getDepth() == depth) {
                        end = true;
                    } else {
                        eventType = parser.next();
                    }
                    break;
                default:
                    eventType = parser.next();
                    break;
            }
        }
        // Returns the same instance, so callers can write new MediaEntry().readXml(...). Fields
        // absent from the XML keep whatever values they had before.
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    @Override
    public void writeXml(XmlSerializer serializer, ByteArrayOutputStream rawBuffer) throws IOException {
        // Elements are written in this fixed order and only for set fields, and readXml does not
        // depend on that order. Example: with only position 3 and origin set, the output is a po
        // element with text 3 followed by an or element.
        if (Integer.MAX_VALUE != position) {
            serializer.startTag("", "po");
            serializer.text(String.valueOf(position));
            serializer.endTag("", "po");
        }
        if (null != origin) {
            serializer.startTag("", "or");
            serializer.text(origin);
            serializer.endTag("", "or");
        }
        if (null != display) {
            serializer.startTag("", "dy");
            serializer.text(display);
            serializer.endTag("", "dy");
        }
        if (Integer.MAX_VALUE != amount) {
            serializer.startTag("", "am");
            serializer.text(String.valueOf(amount));
            serializer.endTag("", "am");
        }
        if (null != info) {
            serializer.startTag("", "in");
            serializer.text(info);
            serializer.endTag("", "in");
        }
        if (Integer.MAX_VALUE != priority) {
            serializer.startTag("", "py");
            serializer.text(String.valueOf(priority));
            serializer.endTag("", "py");
        }
        if (null != photo) {
            serializer.startTag("", "ph");
            serializer.text(photo);
            serializer.endTag("", "ph");
        }
        if (Integer.MAX_VALUE != session) {
            serializer.startTag("", "se");
            serializer.text(String.valueOf(session));
            serializer.endTag("", "se");
        }
        // appendChunk receives the raw buffer shared by the enclosing packet, and its return value
        // becomes the text of poDa.
        if (null != posterData) {
            serializer.startTag("", "poDa");
            serializer.text(appendChunk(posterData, rawBuffer));
            serializer.endTag("", "poDa");
        }
        if (Integer.MAX_VALUE != views) {
            serializer.startTag("", "vw");
            serializer.text(String.valueOf(views));
            serializer.endTag("", "vw");
        }
        if (Integer.MAX_VALUE != count) {
            serializer.startTag("", "ct");
            serializer.text(String.valueOf(count));
            serializer.endTag("", "ct");
        }
        if (Long.MAX_VALUE != createdDate) {
            serializer.startTag("", "cd");
            serializer.text(String.valueOf(createdDate));
            serializer.endTag("", "cd");
        }
        if (Long.MAX_VALUE != updatedDate) {
            serializer.startTag("", "ud");
            serializer.text(String.valueOf(updatedDate));
            serializer.endTag("", "ud");
        }
    }

    public void setPosterData(byte[] posterData) {
        this.posterData = posterData;
    }

    public String getOrigin() {
        return origin;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getDisplay() {
        return display;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getAmount() {
        return amount;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getInfo() {
        return info;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getPriority() {
        return priority;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSession() {
        return session;
    }

    public byte[] getPosterData() {
        return posterData;
    }

    public int getViews() {
        return views;
    }

    public int getCount() {
        return count;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }
}
