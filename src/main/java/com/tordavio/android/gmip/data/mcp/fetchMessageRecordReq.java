/*
 * Builds and parses a request packet holding a user, a message id, an optional row count and an
 * optional start position. readString writes the inherited header, then writes each set value as
 * ur, byId, rs or st inside envelope and by. decode reads the same tags back into the fields.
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

public class fetchMessageRecordReq extends Packet implements Transport {
	private String user;
	private String messageId;
	/**
	 * Long.MAX_VALUE marks rows and start as unset. For example, setRows(20) with start left alone
	 * writes <rs>20</rs> and no st element.
	 */
	private long rows = Long.MAX_VALUE;
	private long start = Long.MAX_VALUE;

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
		if (Long.MAX_VALUE != this.rows) {
			serializer.startTag("", "rs");
			serializer.text(String.valueOf(this.rows));
			serializer.endTag("", "rs");
		}
		if (Long.MAX_VALUE != this.start) {
			serializer.startTag("", "st");
			serializer.text(String.valueOf(this.start));
			serializer.endTag("", "st");
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		this.setRawBytes(attachmentContainer.toByteArray());
		return writer.toString();
	}

	public void setRows(long rows) {
		this.rows = rows;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	@Override
	public fetchMessageRecordReq decode(String content, byte[] payloadOut) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// A repeated tag overwrites the earlier value. A non-numeric rs or st makes Long.valueOf
		// throw NumberFormatException, and any fields already read stay set.
		parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
		int eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("ur".equals(name)) {
					this.user = parser.nextText();
				} else if ("byId".equals(name)) {
					this.messageId = parser.nextText();
				} else if ("rs".equals(name)) {
					this.rows = Long.valueOf(parser.nextText());
				} else if ("st".equals(name)) {
					this.start = Long.valueOf(parser.nextText());
				} else {
					// Every other start tag, envelope and by included, is handed to skipToEndTag.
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

	public long getRows() {
		return rows;
	}

	public long getStart() {
		return start;
	}
}
