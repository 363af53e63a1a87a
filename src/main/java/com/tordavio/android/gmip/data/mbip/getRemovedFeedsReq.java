/*
 * Builds and reads the XML request for removed feeds, with an optional "byId" string and an
 * optional long "lt" value. readString wraps the two values in the envelope, header and "by"
 * elements, and leaves out each one that is unset. decode walks the parsed text and sets the
 * fields back from the matching tags. Nothing here writes into the side stream, so setRawBytes
 * receives an empty array.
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

public class getRemovedFeedsReq extends Packet implements Transport {

	private String  byId;	// byId
	/**
	 * Passing Long.MAX_VALUE to setBefore drops the "lt" tag again, as if it had never been set.
	 */
	private long before;  // lt

    public getRemovedFeedsReq() {
        // Long.MAX_VALUE means "not set"; the tag is then left out
        before = Long.MAX_VALUE;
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
		// A null byId leaves out the tag; an empty string still writes an empty "byId" element.
		if(byId != null){
			serializer.startTag("", "byId");
			serializer.text(byId);
			serializer.endTag("", "byId");
		}
        if (Long.MAX_VALUE != before) {
            serializer.startTag("", "lt");
            serializer.text(String.valueOf(before));
            serializer.endTag("", "lt");
        }
		serializer.endTag("", "by");

		// end root
		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(stream.toByteArray());
		return writer.toString();
	}

    public void setBefore(long before) {
        this.before=before;
    }

	public void setById(String id) {
		this.byId=id;
	}

	@Override
	public getRemovedFeedsReq decode(String xml,byte[] raw) throws IOException,
			XmlPullParserException {
		XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
		xpp.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
		int eventType = xpp.next();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = xpp.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("byId".equals(name)){
					byId = xpp.nextText();
                } else if ("lt".equals(name)) {
                    // Long.valueOf throws NumberFormatException for non-numeric text. A decoded
                    // value of Long.MAX_VALUE reads the same as an unset field.
                    before = Long.valueOf(xpp.nextText());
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

	public String getById(){
		return byId;
	}

    public long getBefore() {
        return before;
    }
}
