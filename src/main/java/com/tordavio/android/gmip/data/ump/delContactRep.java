/*
 * Builds and parses a reply whose body holds an optional ResultCode under "rt" and an optional
 * "ct" text. readString writes the envelope, the header from writeHeader and the "by" body. It
 * also stores baos, which ResultCode.writeXml may write to, with setRawBytes. decode scans the
 * whole document and fills both fields from the last matching elements.
 */
package com.tordavio.android.gmip.data.ump;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class delContactRep extends Packet implements Transport {

	private ResultCode contact;
	
	private String contactRef;
	
	@Override
	public String readString() throws IOException {
		// Collects whatever ResultCode.writeXml writes to it. Its contents are stored with
		// setRawBytes after the document ends.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);

		final String nsp = "";

		serializer.startTag(nsp, "envelope");

		writeHeader(serializer);
		serializer.startTag(nsp, "by");

		// Each field is written only if non-null, with "rt" first and then "ct".
		if (contact != null) {
			serializer.startTag(nsp, "rt");
			contact.writeXml(serializer, baos);
			serializer.endTag(nsp, "rt");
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

	public void setContact(ResultCode contact) {
		this.contact = contact;
	}
	
	public void setContactRef(String contactRef) {
		this.contactRef = contactRef;
	}
	
	@Override
	public delContactRep decode(String xml, byte[] raw_bytes)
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
				if ("rt".equals(name)) {
					// A new ResultCode is built for each "rt" element, and raw_bytes is passed
					// through to it. With several "rt" elements the last one wins.
					contact = new ResultCode().readXml(parser, raw_bytes);
				}
				else if ("ct".equals(name)) {
					// "ct" is matched at any depth, so a same-named tag in the header would also
					// be taken.
					contactRef = parser.nextText();
				}
				else {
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

	public ResultCode getContact() {
		return contact;
	}
	
	public String getContactRef() {
		return contactRef;
	}
}
