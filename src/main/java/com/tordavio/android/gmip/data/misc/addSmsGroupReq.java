/*
 * Packet holding a single SkinGroup. readString wraps it as an ss element inside the envelope,
 * after the header and within the by body, and stores via setRawBytes whatever bytes the group's
 * writer put into boot. decode rebuilds the group from an ss element through SkinGroup.readXml.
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

public class addSmsGroupReq extends Packet implements Transport  {
	private SkinGroup skinGroup;

	/**
	 * With skinGroup null, the result is an envelope with the header and an empty by element, and
	 * the raw bytes are an empty array. Tags are closed in reverse order of opening.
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
		if( null!=this.skinGroup ) {	// skinGroup[ss]
			final String name = "ss";
			final SkinGroup value = this.skinGroup;
			xml.startTag("",name);
			value.writeXml(xml,boot);
			xml.endTag("",name);
		}
		xml.endTag("","by");
		xml.endTag("", "envelope");
		xml.endDocument();
		setRawBytes(boot.toByteArray());
		return writer.toString();
	}

	/**
	 * @param skinGroup the skinGroup to set
	 */
	public void setSkinGroup(SkinGroup skinGroup) {
		this.skinGroup = skinGroup;
	}

	/**
	 * Each ss start tag replaces skinGroup with a newly read SkinGroup, so if there are several,
	 * the last one wins. Other start tags are passed to skipToEndTag. The END_TAG and document
	 * cases do nothing, and the loop stops at END_DOCUMENT.
	 */
	@Override
	public addSmsGroupReq decode(String xmlContent, byte[] rawData)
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
					if(name.equals("ss")) {	// skinGroup[ss]
						this.skinGroup = new SkinGroup().readXml(xpp,rawData) ;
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
	 * @return the skinGroup
	 */
	public SkinGroup getSkinGroup() {
		return skinGroup;
	}
}
