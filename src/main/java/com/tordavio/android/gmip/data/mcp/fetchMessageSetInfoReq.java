/*
 * Builds and parses a request packet with an optional user and an optional message id. readString
 * writes the inherited header, then writes these as ur and byId inside envelope and by, leaving
 * out either one when it is null. decode reads the two tags back from a whole document string.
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

public class fetchMessageSetInfoReq extends Packet implements Transport {
	private String user;
	private String messageId;

	@Override
	public String readString() throws IOException {
		// Nothing is written to this stream, so setRawBytes receives a zero-length array.
		ByteArrayOutputStream attachmentContainer = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);
		serializer.startTag("", "by");
		if (this.user != null) {
			serializer.startTag("", "ur");
			serializer.text(this.user);
			serializer.endTag("", "ur");
		}
		if (this.messageId != null) {
			serializer.startTag("", "byId");
			serializer.text(this.messageId);
			serializer.endTag("", "byId");
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		this.setRawBytes(attachmentContainer.toByteArray());
		return writer.toString();
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	@Override
	public fetchMessageSetInfoReq decode(String content, byte[] payloadOut) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
		// The loop runs from the start of the document to END_DOCUMENT, so ur and byId are picked
		// up wherever they appear. A later duplicate replaces the earlier value, and an absent tag
		// leaves the field as it was.
		int eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("ur".equals(name)) {
					this.user = parser.nextText();
				} else if ("byId".equals(name)) {
					this.messageId = parser.nextText();
				} else {
					skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}
		return this;
	}

	public String getUser() {
		return user;
	}

	public String getMessageId() {
		return messageId;
	}
}
