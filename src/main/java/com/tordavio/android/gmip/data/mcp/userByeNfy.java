/*
 * Carries a user-offline notification as XML. readString builds an envelope that holds the Packet
 * header and a "by" body with optional ur, sn and rn elements, then returns the text. decode fills
 * the same three fields from such XML and returns this same instance. Setters prepare the fields
 * before readString, and getters read them after decode. Null strings are left out of the output,
 * and so is a resultNum still equal to Integer.MAX_VALUE.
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

/** 下线通知
 */

public class userByeNfy extends Packet implements Transport {
	/**
	 * Sent as the text of "ur" and set from it on decode; null leaves the element out.
	 */
	private String user;
	private String session;
	// Integer.MAX_VALUE 表示未设置
	private int resultNum = Integer.MAX_VALUE;

	public userByeNfy() {
	}

	@Override
	public String readString() throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		// The fixed call order below (envelope, header, by, optional children, closing tags) gives
		// the output layout; endDocument must run before writer.toString so the text is complete.
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);

		serializer.startTag("", "by");
		if (user != null) {
			serializer.startTag("", "ur");
			serializer.text(user);
			serializer.endTag("", "ur");
		}
		if (session != null) {
			serializer.startTag("", "sn");
			serializer.text(session);
			serializer.endTag("", "sn");
		}
		// For example, setResultNum(0) writes <rn>0</rn>; with no call, resultNum stays
		// Integer.MAX_VALUE and no rn element appears.
		if (Integer.MAX_VALUE != resultNum) {
			serializer.startTag("", "rn");
			serializer.text(String.valueOf(resultNum));
			serializer.endTag("", "rn");
		}
		serializer.endTag("", "by");

		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(raw.toByteArray());
		return writer.toString();
	}

	public void setResultNum(int rn) {
		resultNum = rn;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setSession(String s) {
		session = s;
	}

	/**
	 * A field is overwritten only when its tag appears, so values from setters or an earlier
	 * decode remain when the XML lacks them; content is not read here.
	 */
	@Override
	public userByeNfy decode(final String body, final byte[] content)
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
					// nextText returns the element's text and leaves the parser on its end tag, so
					// the next() at the loop end moves past it; non-numeric rn text makes
					// Integer.valueOf throw NumberFormatException.
					if ("ur".equals(tag))
						user = parser.nextText();
					else if ("sn".equals(tag))
						session = parser.nextText();
					else if ("rn".equals(tag))
						resultNum = Integer.valueOf(parser.nextText());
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

	public String getSession() {
		return session;
	}

	public int getResultNum() {
		return resultNum;
	}

}
