/*
 * Builds and parses a notification packet describing one message by its sender, recipient, service
 * name, message type, content and lifetime, each optional. readString writes the inherited header,
 * then writes each set field as sr, rr, sn, te, ct or lh inside envelope and by. decode reads the
 * same tags back. Here te and ct carry the message type and the content, not the total and content
 * type that MessageRecord stores under those names.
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

public class sendMessageNfy extends Packet implements Transport {
	private String sender;
	private String recipient;
	private String serviceName;
	/**
	 * Integer.MAX_VALUE marks the message type as unset, and Long.MAX_VALUE does the same for
	 * lifetime. For example, setMessageType(2) with lifetime left alone writes <te>2</te> and no
	 * lh element.
	 */
	private int messageType = Integer.MAX_VALUE;
	private String content;
	private long lifetime = Long.MAX_VALUE;

	@Override
	public String readString() throws IOException {
		// Nothing writes to this stream, so setRawBytes receives a zero-length array.
		ByteArrayOutputStream attachmentContainer = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);
		serializer.startTag("", "by");
		if (this.sender != null) {
			serializer.startTag("", "sr");
			serializer.text(this.sender);
			serializer.endTag("", "sr");
		}
		if (this.recipient != null) {
			serializer.startTag("", "rr");
			serializer.text(this.recipient);
			serializer.endTag("", "rr");
		}
		if (this.serviceName != null) {
			serializer.startTag("", "sn");
			serializer.text(this.serviceName);
			serializer.endTag("", "sn");
		}
		if (Integer.MAX_VALUE != this.messageType) {
			serializer.startTag("", "te");
			serializer.text(String.valueOf(this.messageType));
			serializer.endTag("", "te");
		}
		if (this.content != null) {
			serializer.startTag("", "ct");
			serializer.text(this.content);
			serializer.endTag("", "ct");
		}
		if (Long.MAX_VALUE != this.lifetime) {
			serializer.startTag("", "lh");
			serializer.text(String.valueOf(this.lifetime));
			serializer.endTag("", "lh");
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(attachmentContainer.toByteArray());
		return writer.toString();
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setLifetime(long lifetime) {
		this.lifetime = lifetime;
	}

	public void setSender(String forwardAddress) {
		this.sender = forwardAddress;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	@Override
	public sendMessageNfy decode(String content, byte[] payloadOut) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
		int eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("sr".equals(name)) {
					this.sender = parser.nextText();
				} else if ("rr".equals(name)) {
					this.recipient = parser.nextText();
				} else if ("sn".equals(name)) {
					this.serviceName = parser.nextText();
				} else if ("te".equals(name)) {
					// A non-numeric te, or one beyond int range, makes Integer.valueOf throw
					// NumberFormatException, and fields read before it stay set.
					this.messageType = Integer.valueOf(parser.nextText());
				} else if ("ct".equals(name)) {
					this.content = parser.nextText();
				} else if ("lh".equals(name)) {
					this.lifetime = Long.valueOf(parser.nextText());
				} else {
					skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}
		return this;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSender() {
		return sender;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getServiceName() {
		return serviceName;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getContent() {
		return content;
	}

	public long getLifetime() {
		return lifetime;
	}
}
