/*
 * Packet with one optional user string, sent as a ur element inside the envelope after the header
 * and within the by body. decode reads it back as the text of the ur element.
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

public class applyForAuthCodeReq extends Packet implements Transport  {
	private String user;

	/**
	 * Example: user "u1" gives the envelope, the header, then <by><ur>u1</ur></by>. With user
	 * null, the by element is empty. Nothing writes into boot, so setRawBytes always receives an
	 * empty array.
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
	 * A ur start tag sets user to its text, and each further ur overwrites it. Other start tags go
	 * to skipToEndTag. If no ur appears, user keeps its previous value.
	 */
	@Override
	public applyForAuthCodeReq decode(String xmlContent, byte[] rawData)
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
}
