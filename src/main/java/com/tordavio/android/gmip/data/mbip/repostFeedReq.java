/*
 * Encodes and decodes a request that may carry a string key ("dy") and an int id ("fd").
 * readString writes the envelope, the header and "by", then each field only when it is set, key
 * first. decode matches tags by name, so their order in the input does not matter. Nothing writes
 * into the side stream, so setRawBytes receives an empty array.
 */
package com.tordavio.android.gmip.data.mbip;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.Packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class repostFeedReq extends Packet implements Transport {

	/**
	 * Null means unset; an empty string is still written as an empty "dy" tag.
	 */
	private String feedKey;  // dy
	private int feedId;  // fd

    public repostFeedReq() {
        // Integer.MAX_VALUE means "not set"; the tag is then left out
        feedId = Integer.MAX_VALUE;
    }

	@Override
	public String readString() throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		XmlSerializer serializer = android.util.Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		// write root element
		serializer.startTag("", "envelope");
		writeHeader(serializer);

		serializer.startTag("", "by");
		if(feedKey != null){
			serializer.startTag("", "dy");
			serializer.text(feedKey);
			serializer.endTag("", "dy");
		}
        // Passing Integer.MAX_VALUE to setFeedId leaves out "fd", just as if the id had never been
        // set.
        if(Integer.MAX_VALUE != feedId){
            serializer.startTag("", "fd");
            serializer.text(String.valueOf(feedId));
            serializer.endTag("", "fd");
        }
		serializer.endTag("", "by");

		// end root
		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(stream.toByteArray());
		return writer.toString();
	}

    public void setFeedId(int id) {
        this.feedId = id;
    }

	public void setFeedKey(String key) {
		this.feedKey = key;
	}

	@Override
	public repostFeedReq decode(String xml, byte[] raw) throws IOException,
			XmlPullParserException {
		XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
		xpp.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
		int eventType = xpp.next();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = xpp.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("dy".equals(name)){
					feedKey = xpp.nextText();
                } else if ("fd".equals(name)) {
                    // Integer.valueOf throws NumberFormatException for text that is not a decimal
                    // int, which ends decode.
                    feedId = Integer.valueOf(xpp.nextText());
                } else {
					skipToEndTag(xpp);
				}
				break;

			case XmlPullParser.END_TAG:
				break;
			}
			eventType = xpp.next();
		}
		return this;
	}

    public String getFeedKey(){
        return feedKey;
    }

    /**
     * Returns Integer.MAX_VALUE when no id was set or decoded.
     */
    public int getFeedId(){
        return feedId;
    }
	
}
