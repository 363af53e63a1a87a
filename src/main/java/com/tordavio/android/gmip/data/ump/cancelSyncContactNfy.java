/*
 * Builds and parses a message whose body carries a single optional "ur" value. readString writes
 * the envelope, the header from writeHeader and a "by" body, then returns the XML text. decode
 * scans a whole document and keeps the text of the last "ur" element found.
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

public class cancelSyncContactNfy extends Packet implements Transport {

	private String userId;
	
	@Override
	public String readString() throws IOException {
		// Passed to setRawBytes after serialization. Nothing in this method writes to it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		serializer.setOutput(writer);
		// The document is declared UTF-8 and not standalone. The text still goes to the
		// StringWriter as characters.
		serializer.startDocument("UTF-8", false);

		final String nsp = "";

		serializer.startTag(nsp, "envelope");

		writeHeader(serializer);
		serializer.startTag(nsp, "by");

		if (userId != null) {
			serializer.startTag(nsp, "ur");
			serializer.text(userId);
			serializer.endTag(nsp, "ur");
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
	
	@Override
	public cancelSyncContactNfy decode(String xml, byte[] raw_bytes)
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
				// Matches "ur" at any depth, header included. A later "ur" overwrites an earlier
				// one.
				if ("ur".equals(name)) {
					userId = parser.nextText();
				}
				else {
					// Other elements go to skipToEndTag. The decode method ignores raw_bytes.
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
}
