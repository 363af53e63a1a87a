/*
 * Holds one contact record and moves it to and from XML child elements. readXml fills the fields
 * from the tags under the parser's current element, and writeXml writes them back in a fixed
 * order. Binary portrait data goes through splitChunk on input and appendChunk on output, using
 * the chunk array and the shared buffer passed in by the enclosing packet. Numeric fields use a
 * maximum-value sentinel and the other fields use null to mean "absent", and absent fields produce
 * no tag. Images are nested ImageEntry records parsed and written by the same pattern.
 */
package com.tordavio.android.gmip.data.pcp;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class BuddyInfo extends XmlRecord implements XmlSerializable {
    private String url;
    /**
     * Integer.MAX_VALUE (Long.MAX_VALUE for the long fields) marks every numeric field as unset.
     * writeXml skips its tag while it holds that value, so a real value equal to the sentinel can
     * never be sent.
     */
    private int status = Integer.MAX_VALUE;
    /**
     * This raw list is created lazily by readXml, with one Integer per gp tag. It stays null when
     * no gp tag arrives, and writeXml writes each element through String.valueOf.
     */
    private List groups;
    private int feature = Integer.MAX_VALUE;
    private String dynamicName;
    private String nickname;
    private String name;
    private String signature;
    private String mail;
    private int addressId = Integer.MAX_VALUE;
    private int level = Integer.MAX_VALUE;
    /**
     * Filled from the po tag by splitChunk with the chunk given to readXml. On output the po tag
     * text is whatever appendChunk returns for these bytes and the caller's buffer.
     */
    private byte[] portrait;
    private long portraitTime = Long.MAX_VALUE;
    private long createTime = Long.MAX_VALUE;
    /**
     * Must hold ImageEntry objects only, because writeXml casts each element and anything else
     * fails with ClassCastException.
     */
    private List images;

    public BuddyInfo() {
    }

    @Override
    public BuddyInfo readXml(final XmlPullParser aParser, final byte[] aChunk)
            throws IOException, XmlPullParserException {
        // The parser must sit on this record's start tag. Its name and depth are kept so the loop
        // can stop at the matching end tag. Example: opened at depth 3, children arrive at depth
        // 4, and the closing tag reports depth 3 again, which ends the loop.
        final String QUALIFIED_NAME = aParser.getName();

        // This local shadows the level field, which is why the ll branch below must write
        // this.level.
        int level = aParser.getDepth();
        int eventType = aParser.next();
        String tagName;

        loop:
        while (eventType != XmlPullParser.END_DOCUMENT) {
            tagName = aParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // A field tag is taken only below the starting depth. nextText leaves the
                    // parser on that child's end tag, and the next() after the chain steps past
                    // it. A repeated scalar tag overwrites the earlier value.
                    if ("ur".equals(tagName) && (aParser.getDepth() != level)) {
                        url = aParser.nextText();
                    } else if ("ss".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        // Integer.valueOf throws NumberFormatException on empty or non-numeric
                        // text, and that unchecked exception leaves readXml with the record half
                        // filled.
                        status = Integer.valueOf(aParser.nextText()).intValue();
                    } else if ("gp".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        if (null == groups) {
                            groups = new ArrayList();
                        }
                        // Each gp tag appends, so repeated tags build up the group list in
                        // document order.
                        groups.add(Integer.valueOf(aParser.nextText()));
                    } else if ("fe".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        feature = Integer.valueOf(aParser.nextText())
                                .intValue();
                    } else if ("dy".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        dynamicName = aParser.nextText();
                    } else if ("nk".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        nickname = aParser.nextText();
                    } else if ("ne".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        name = aParser.nextText();
                    } else if ("se".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        signature = aParser.nextText();
                    } else if ("me".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        mail = aParser.nextText();
                    } else if ("ad".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        addressId = Integer.valueOf(aParser.nextText())
                                .intValue();
                    } else if ("ll".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        this.level = Integer.valueOf(aParser.nextText())
                                .intValue();
                    } else if ("po".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        // The tag text is handed to splitChunk together with the chunk, and its
                        // result becomes the portrait bytes.
                        portrait = splitChunk(aParser.nextText(), aChunk);
                    } else if ("poCe".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        portraitTime = Long.valueOf(aParser.nextText())
                                .longValue();
                    } else if ("ct".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        createTime = Long.valueOf(aParser.nextText())
                                .longValue();
                    } else if ("im".equals(tagName)
                            && (aParser.getDepth() != level)) {
                        if (null == images) {
                            images = new ArrayList();
                        }
                        // The nested readXml begins on the im start tag and returns on its end
                        // tag, so the shared next() resumes after the image.
                        images.add(new ImageEntry().readXml(aParser, aChunk));
                    } else {
                        // Unrecognised tags are passed to skipToEndTag so their content is not
                        // read as fields of this record.
                        skipToEndTag(aParser);
                    }
                    eventType = aParser.next();
                    break;
                case XmlPullParser.END_TAG:
                    // End tags of children come at deeper levels and fall through. Only this
                    // record's own closing tag at the starting depth stops the loop. If the
                    // document ends first, the loop also stops and the partly filled record is
                    // returned.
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

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPortraitTime(long portraitTime) {
        this.portraitTime = portraitTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stored as given; writeXml later emits one gp tag per element.
     */
    public void setGroups(List groups) {
        this.groups = groups;
    }

    /**
     * Writes only the child elements; the caller opens and closes the enclosing tag. Null strings,
     * sentinel numbers and empty lists produce no tag, so a record read back holds null lists
     * rather than empty ones.
     */
    @Override
    public void writeXml(final XmlSerializer aSerializer,
                         final ByteArrayOutputStream aBuffer) throws IOException {
        if (null != url) {
            aSerializer.startTag("", "ur");
            aSerializer.text(url);
            aSerializer.endTag("", "ur");

        }
        if (Integer.MAX_VALUE != status) {
            aSerializer.startTag("", "ss");
            aSerializer.text(String.valueOf(status));
            aSerializer.endTag("", "ss");

        }
        if (null != groups && groups.size() > 0) {
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                aSerializer.startTag("", "gp");
                aSerializer.text(String.valueOf(groups.get(i)));
                aSerializer.endTag("", "gp");

            }
        }
        if (Integer.MAX_VALUE != feature) {
            aSerializer.startTag("", "fe");
            aSerializer.text(String.valueOf(feature));
            aSerializer.endTag("", "fe");

        }
        if (null != dynamicName) {
            aSerializer.startTag("", "dy");
            aSerializer.text(dynamicName);
            aSerializer.endTag("", "dy");

        }
        if (null != nickname) {
            aSerializer.startTag("", "nk");
            aSerializer.text(nickname);
            aSerializer.endTag("", "nk");

        }
        if (null != name) {
            aSerializer.startTag("", "ne");
            aSerializer.text(name);
            aSerializer.endTag("", "ne");

        }
        if (null != signature) {
            aSerializer.startTag("", "se");
            aSerializer.text(signature);
            aSerializer.endTag("", "se");

        }
        if (null != mail) {
            aSerializer.startTag("", "me");
            aSerializer.text(mail);
            aSerializer.endTag("", "me");

        }
        if (Integer.MAX_VALUE != addressId) {
            aSerializer.startTag("", "ad");
            aSerializer.text(String.valueOf(addressId));
            aSerializer.endTag("", "ad");

        }
        if (Integer.MAX_VALUE != level) {
            aSerializer.startTag("", "ll");
            aSerializer.text(String.valueOf(level));
            aSerializer.endTag("", "ll");

        }
        if (null != portrait) {
            aSerializer.startTag("", "po");
            // appendChunk receives the portrait and the caller's buffer, and the string it returns
            // becomes the po text.
            aSerializer.text(appendChunk(portrait, aBuffer));
            aSerializer.endTag("", "po");

        }
        if (Long.MAX_VALUE != portraitTime) {
            aSerializer.startTag("", "poCe");
            aSerializer.text(String.valueOf(portraitTime));
            aSerializer.endTag("", "poCe");

        }
        if (Long.MAX_VALUE != createTime) {
            aSerializer.startTag("", "ct");
            aSerializer.text(String.valueOf(createTime));
            aSerializer.endTag("", "ct");

        }
        if (null != images && images.size() > 0) {
            int size = images.size();
            for (int i = 0; i < size; i++) {
                aSerializer.startTag("", "im");
                ((ImageEntry) images.get(i)).writeXml(aSerializer, aBuffer);
                aSerializer.endTag("", "im");

            }
        }
    }

    public void setPortrait(byte[] portrait) {
        this.portrait = portrait;
    }

    public int getStatus() {
        return status;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDynamicName(String dynamicName) {
        this.dynamicName = dynamicName;
    }

    public void setImages(List images) {
        this.images = images;
    }

    public List getGroups() {
        return groups;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getFeature() {
        return feature;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDynamicName() {
        return dynamicName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNickname() {
        return nickname;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public String getMail() {
        return mail;
    }

    public int getAddressId() {
        return addressId;
    }

    public int getLevel() {
        return level;
    }

    public byte[] getPortrait() {
        return portrait;
    }

    public long getPortraitTime() {
        return portraitTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List getImages() {
        return images;
    }
}
