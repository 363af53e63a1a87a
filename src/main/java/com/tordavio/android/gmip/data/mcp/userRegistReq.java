/*
 * Carries a registration request with user, status, address and language, written as ur, ss, ah
 * and lg inside the "by" body after the Packet header of an envelope. String fields are left out
 * when null, and int fields when still Integer.MAX_VALUE, so callers set only what they need
 * before readString. decode reads the four tags back, parsing ss and lg as integers, and returns
 * this instance with the fields it found replaced.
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

/** 注册请求
 */

public class userRegistReq extends Packet implements Transport {
	private String user;
	// Integer.MAX_VALUE 表示未设置
	private int status = Integer.MAX_VALUE;
	private String address;
	/**
	 * Same unset marker as status: while language is Integer.MAX_VALUE, "lg" is left out.
	 */
	private int language = Integer.MAX_VALUE;

	public userRegistReq() {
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
		if (user != null) {
			serializer.startTag("", "ur");
			serializer.text(user);
			serializer.endTag("", "ur");
		}
		// For example, setStatus(1) gives <ss>1</ss>; a status equal to Integer.MAX_VALUE cannot
		// be sent, because it reads as unset.
		if (Integer.MAX_VALUE != status) {
			serializer.startTag("", "ss");
			serializer.text(String.valueOf(status));
			serializer.endTag("", "ss");
		}
		if (address != null) {
			serializer.startTag("", "ah");
			serializer.text(address);
			serializer.endTag("", "ah");
		}
		// The elements always appear in the order ur, ss, ah, lg, whatever order the setters were
		// called in.
		if (Integer.MAX_VALUE != language) {
			serializer.startTag("", "lg");
			serializer.text(String.valueOf(language));
			serializer.endTag("", "lg");
		}
		serializer.endTag("", "by");

		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(raw.toByteArray());
		return writer.toString();
	}

	public void setStatus(int s) {
		status = s;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setLanguage(int l) {
		language = l;
	}

	public void setAddress(String a) {
		address = a;
	}

	/**
	 * Fields are not reset, so a status or language missing from the body keeps its earlier value,
	 * which is Integer.MAX_VALUE on a new instance.
	 */
	@Override
	public userRegistReq decode(final String body, final byte[] content)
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
					if ("ur".equals(tag))
						user = parser.nextText();
					else if ("ss".equals(tag))
						status = Integer.valueOf(parser.nextText());
					else if ("ah".equals(tag))
						address = parser.nextText();
					else if ("lg".equals(tag))
						language = Integer.valueOf(parser.nextText());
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
	public String getUser() {
		return user;
	}

	public int getStatus() {
		return status;
	}

	public String getAddress() {
		return address;
	}

	public int getLanguage() {
		return language;
	}
}
