/*
 * Carries an invite request with two optional strings, code under "sc" and date under "dt", inside
 * an envelope whose header comes from Packet's writeHeader. readString writes the non-null fields
 * in that order and returns the XML text. decode walks the pull-parser events of an incoming body,
 * fills the same fields and returns this instance.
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

/** 邀请请求
 */

public class userInviteReq extends Packet implements Transport {
	/**
	 * Sent as "sc"; null leaves the element out.
	 */
	private String code;
	/**
	 * Kept as the plain text of "dt"; the date is not parsed or format-checked in either
	 * direction.
	 */
	private String date;

	public userInviteReq() {
	}

	@Override
	public String readString() throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);

		serializer.startTag("", "by");
		// Example: with code "A1" and date unset, the body is <by><sc>A1</sc></by>.
		if (code != null) {
			serializer.startTag("", "sc");
			serializer.text(code);
			serializer.endTag("", "sc");
		}
		if (date != null) {
			serializer.startTag("", "dt");
			serializer.text(date);
			serializer.endTag("", "dt");
		}
		serializer.endTag("", "by");

		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(raw.toByteArray());
		return writer.toString();
	}

	public void setCode(String c) {
		code = c;
	}

	public void setDate(String d) {
		date = d;
	}

	/**
	 * The loop runs from the first event after the document start to END_DOCUMENT; start tags
	 * other than sc and dt are passed to skipToEndTag.
	 */
	@Override
	public userInviteReq decode(final String body, final byte[] content)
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
					// If sc or dt repeats, the last occurrence wins.
					if ("sc".equals(tag))
						code = parser.nextText();
					else if ("dt".equals(tag))
						date = parser.nextText();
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
	public String getCode() {
		return code;
	}

	public String getDate() {
		return date;
	}

}
