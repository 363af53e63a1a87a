/*
 * Builds and parses a reply packet with an optional result code, an optional service name and a
 * list of text messages. readString writes the inherited header, then writes rt, sn and one ms
 * element per list entry inside envelope and by. decode rebuilds the fields from those tags,
 * handing rt to ResultCode.
 */
package com.tordavio.android.gmip.data.mcp;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class getConfInfoRep extends Packet implements Transport {
	/**
	 * Untyped list of strings; readString casts every element to String, so another type fails
	 * with ClassCastException.
	 */
	private List messages;
	private String serviceName;
	private ResultCode result;

	@Override
	public String readString() throws IOException {
		ByteArrayOutputStream attachmentContainer = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);
		serializer.startTag("", "by");
		if (this.result != null) {
			serializer.startTag("", "rt");
			this.result.writeXml(serializer, attachmentContainer);
			serializer.endTag("", "rt");
		}
		if (this.serviceName != null) {
			serializer.startTag("", "sn");
			serializer.text(this.serviceName);
			serializer.endTag("", "sn");
		}
		// A null list and an empty list both write no ms element, so on a fresh instance either
		// one decodes to messages left null.
		if (messages != null && messages.size() > 0) {
			Iterator iterator = messages.iterator();
			while (iterator.hasNext()) {
				String message = (String) iterator.next();
				serializer.startTag("", "ms");
				serializer.text(message);
				serializer.endTag("", "ms");
			}
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		// Raw bytes come only from ResultCode.writeXml, so with a null result they are a
		// zero-length array.
		setRawBytes(attachmentContainer.toByteArray());
		return writer.toString();
	}

	public void setResult(ResultCode result) {
		this.result = result;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}

	@Override
	public getConfInfoRep decode(String content, byte[] payloadOut) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
		int eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("rt".equals(name)) {
					this.result = new ResultCode().readXml(parser, payloadOut);
				} else if ("sn".equals(name)) {
					this.serviceName = parser.nextText();
				} else if ("ms".equals(name)) {
					// The list is created on the first ms and keeps entries in document order. For
					// example, <ms>a</ms><ms>b</ms> gives [a, b]. Decoding into an instance that
					// already holds a list appends to that list.
					if (messages == null) {
						messages = new ArrayList();
					}
					messages.add(parser.nextText());
				} else {
					skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}
		return this;
	}

	public ResultCode getResult() {
		return result;
	}

	public String getServiceName() {
		return serviceName;
	}

	public List getMessages() {
		return messages;
	}
}
