/*
 * Packet with two optional strings, a user and a phone, written as ur and pe elements. readString
 * builds the envelope, header and by body around them, and decode pulls the text of each ur or pe
 * start tag back into the fields. No nested writer runs, so the raw bytes stored by readString are
 * always an empty array.
 */
package com.tordavio.android.gmip.data.misc;

import android.util.Xml;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.Packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class applyForAuthCodeNfy extends Packet implements Transport  {
	private String user;
	private String phone;

	/**
	 * Example: user "u1" with phone null gives a body of <by><ur>u1</ur></by>. Null fields are
	 * left out entirely, not written as empty tags.
	 */
	@Override
	public String readString() throws IOException {
		final ByteArrayOutputStream boot = new ByteArrayOutputStream();
		final XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xml.setOutput(writer);
		xml.startDocument("UTF-8",false);
		xml.startTag("", "envelope");
		writeHeader(xml);
		xml.startTag("","by");
		// application-body
		if( null!=this.user ) {	// user[ur]
			final String name = "ur";
			final String text = this.user;
			xml.startTag("",name);
			xml.text(text);
			xml.endTag("",name);
		}
		if( null!=this.phone ) {	// phone[pe]
			final String name = "pe";
			final String text = this.phone;
			xml.startTag("",name);
			xml.text(text);
			xml.endTag("",name);
		}
		xml.endTag("","by");
		xml.endTag("", "envelope");
		xml.endDocument();
		setRawBytes(boot.toByteArray());
		return writer.toString();
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * nextText reads each value and consumes its end tag, so the END_TAG case has nothing to do. A
	 * repeated tag overwrites the earlier value. A missing tag leaves its field at its prior
	 * value, null on a fresh instance. Other start tags go to skipToEndTag.
	 */
	@Override
	public applyForAuthCodeNfy decode(String xmlContent, byte[] rawData)
			throws IOException,XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();
		ByteArrayInputStream bais = new ByteArrayInputStream(xmlContent.getBytes());
		xpp.setInput(bais,"utf-8");
		int type = xpp.next();
		while( type != XmlPullParser.END_DOCUMENT ) {
			String name = xpp.getName();
			switch (type) {
				case XmlPullParser.START_TAG: {
					// xml content
					if(name.equals("ur")) {	// user[ur]
						this.user = xpp.nextText();
					}else if(name.equals("pe")) {	// phone[pe]
						this.phone = xpp.nextText();
					}else {
						// skip, who know?
						skipToEndTag(xpp);
					}
					break;
				}

				case XmlPullParser.END_TAG:
					break;

				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.END_DOCUMENT:
					break;
			}
			type = xpp.next();
		}
		return this;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}
}
