/*
 * Carries a ResultCode and a SkinGroup as one packet. readString serialises them as rt and ss
 * inside an envelope that holds the packet header and a by body element. It then passes any bytes
 * the nested writers produced to setRawBytes. decode parses such XML back, delegating the rt and
 * ss elements to ResultCode and SkinGroup.
 */
package com.tordavio.android.gmip.data.misc;

import android.util.Xml;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class addSmsGroupRep extends Packet implements Transport  {
	private ResultCode result;
	private SkinGroup skinGroup;

	/**
	 * Builds the text form, closing end tags in reverse order of their start tags, as the
	 * serializer requires. Example: with only result set, the body is <by><rt>…</rt></by>. Nested
	 * writers may append data to boot, which is stored with setRawBytes only after the document is
	 * finished, so it holds everything they wrote.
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
		if( null!=this.result ) {	// result[rt]
			final String name = "rt";
			final ResultCode value = this.result;
			xml.startTag("",name);
			value.writeXml(xml,boot);
			xml.endTag("",name);
		}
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
	 * @param result the result to set
	 */
	public void setResult(ResultCode result) {
		this.result = result;
	}

	/**
	 * @param skinGroup the skinGroup to set
	 */
	public void setSkinGroup(SkinGroup skinGroup) {
		this.skinGroup = skinGroup;
	}

	/**
	 * Checks every start tag in the document. rt and ss are read by their own classes from the
	 * current parser position, and any other name goes to skipToEndTag. Fields whose tags are
	 * absent keep their previous values, so on a fresh instance they stay null. The same rawData
	 * is passed to each nested reader.
	 */
	@Override
	public addSmsGroupRep decode(String xmlContent, byte[] rawData)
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
					if(name.equals("rt")) {	// result[rt]
						this.result = new ResultCode().readXml(xpp,rawData) ;
					}else if(name.equals("ss")) {	// skinGroup[ss]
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
	 * @return the result
	 */
	public ResultCode getResult() {
		return result;
	}

	/**
	 * @return the skinGroup
	 */
	public SkinGroup getSkinGroup() {
		return skinGroup;
	}
}
