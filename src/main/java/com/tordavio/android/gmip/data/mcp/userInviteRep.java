/*
 * Carries an invite reply: a ResultCode payload under "rt" and a session string under "sn", inside
 * an envelope with the Packet header and a "by" body. readString writes whichever fields are
 * non-null. decode parses the same layout back into this instance and passes the rt element and
 * the content bytes to ResultCode.readXml.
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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/** 邀请回复
 */

public class userInviteRep extends Packet implements Transport {
	/**
	 * Written by its own writeXml inside "rt"; on decode each rt element yields a new ResultCode,
	 * so a later one replaces an earlier one.
	 */
	private ResultCode payload;
	private String session;

	public userInviteRep() {
	}

	@Override
	public String readString() throws IOException {
		// Passed to payload.writeXml, then stored with setRawBytes, so whatever the payload writes
		// here is kept as the packet's raw bytes next to the XML string.
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);

		serializer.startTag("", "by");
		if (payload != null) {
			serializer.startTag("", "rt");
			payload.writeXml(serializer, raw);
			serializer.endTag("", "rt");
		}
		if (session != null) {
			serializer.startTag("", "sn");
			serializer.text(session);
			serializer.endTag("", "sn");
		}
		serializer.endTag("", "by");

		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(raw.toByteArray());
		return writer.toString();
	}

	public void setPayload(ResultCode p) {
		payload = p;
	}

	public void setSession(String s) {
		session = s;
	}

	/**
	 * content is used only by ResultCode.readXml; fields missing from the body keep their previous
	 * values.
	 */
	@Override
	public userInviteRep decode(final String body, final byte[] content)
			throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(body.getBytes()), "utf-8");

		int eventType;
		eventType = parser.next();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			// 每个节点的名称
			String tag = parser.getName();

			switch (eventType) {
				case XmlPullParser.START_TAG:
					// readXml gets the parser positioned on the rt start tag, and its result
					// becomes the stored payload.
					if ("rt".equals(tag))
						payload = new ResultCode().readXml(parser, content);
					else if ("sn".equals(tag))
						session = parser.nextText();
					else
						skipToEndTag(parser);
					break;

				case XmlPullParser.END_TAG:
					break;

				default:
					break;
			}
			eventType = parser.next();
		}
		return this;
	}

	//getter
	public ResultCode getPayload() {
		return payload;
	}

	public String getSession() {
		return session;
	}

}
