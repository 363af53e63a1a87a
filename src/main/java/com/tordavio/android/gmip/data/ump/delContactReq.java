/*
 * Builds and parses a request whose body carries two optional text fields, "ur" and "ct".
 * readString writes the envelope, the header from writeHeader and a "by" body holding the non-null
 * fields, then returns the XML text. decode scans the whole document, keeps the last "ur" and "ct"
 * texts, and ignores raw_bytes.
 */
package com.tordavio.android.gmip.data.ump;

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

public class delContactReq extends Packet implements Transport {
	
	private String userId;
	
	private String contactRef;
	
	@Override
	public String readString() throws IOException {
		// Passed to setRawBytes after serialization. Nothing in this method writes to it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);

		final String nsp = "";

		serializer.startTag(nsp, "envelope");

		writeHeader(serializer);
		serializer.startTag(nsp, "by");

		// Null fields are left out, so a request with neither set has an empty "by" element.
		if (userId != null) {
			serializer.startTag(nsp, "ur");
			serializer.text(userId);
			serializer.endTag(nsp, "ur");
		}
		
		if (contactRef != null) {
			serializer.startTag(nsp, "ct");
			serializer.text(contactRef);
			serializer.endTag(nsp, "ct");
		}

		serializer.endTag(nsp, "by");
		serializer.endTag(nsp, "envelope");
		serializer.endDocument();
		setRawBytes(baos.toByteArray());
		return writer.toString();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setContactRef(String contactRef) {
		this.contactRef = contactRef;
	}
	
	@Override
	public delContactReq decode(String xml, byte[] raw_bytes)
			throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// getBytes uses the platform default charset, while the parser is told the input is UTF-8.
		ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());
		parser.setInput(bais, "utf-8");
		int eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				// Tags are matched at any depth, including in the header, and a repeated tag
				// overwrites the earlier value.
				if ("ur".equals(name)) {
					userId = parser.nextText();
				}
				else if ("ct".equals(name)) {
					contactRef = parser.nextText();
				}
				else {
					// Any other element goes to skipToEndTag before the next event is read.
					skipToEndTag(parser);
				}

				break;
			}
			case XmlPullParser.END_TAG: {
				break;
			}
			}
			eventType = parser.next();
		}
		return this;
	}

	public String getUserId() {
		return userId;
	}
	
	public String getContactRef() {
		return contactRef;
	}
}
