/*
 * Builds and parses a request packet whose only field is an optional service name, sent as an sn
 * element inside envelope and by after the inherited header.
 */
package com.tordavio.android.gmip.data.mcp;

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

public class getConfInfoReq extends Packet implements Transport {
	private String serviceName;

	@Override
	public String readString() throws IOException {
		// No field writes to this stream, so setRawBytes receives a zero-length array.
		ByteArrayOutputStream attachmentContainer = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);
		serializer.startTag("", "by");
		if (this.serviceName != null) {
			serializer.startTag("", "sn");
			serializer.text(this.serviceName);
			serializer.endTag("", "sn");
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(attachmentContainer.toByteArray());
		return writer.toString();
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	@Override
	public getConfInfoReq decode(String content, byte[] payloadOut) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
		// The loop scans the whole document for sn. A null serviceName is not written. Decoding a
		// document without sn leaves serviceName as it was, which is null on a fresh instance.
		int eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("sn".equals(name)) {
					// If sn appears more than once, the last one wins.
					this.serviceName = parser.nextText();
				} else {
					skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}
		return this;
	}

	public String getServiceName() {
		return serviceName;
	}

}
