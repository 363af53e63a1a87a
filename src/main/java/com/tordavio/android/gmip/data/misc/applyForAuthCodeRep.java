/*
 * Packet carrying a ResultCode, a phone and an auth code. readString writes them as rt, pe and ah
 * inside the envelope and by body. The result is delegated to ResultCode.writeXml, and any bytes
 * that writer adds to boot are saved through setRawBytes. decode reads rt through
 * ResultCode.readXml, and pe and ah as plain text.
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

public class applyForAuthCodeRep extends Packet implements Transport  {
	private ResultCode result;
	private String phone;
	private String authCode;

	/**
	 * Fields are written in the order rt, pe, ah, each only when non-null. Example: a result r and
	 * authCode "42" give <by><rt>…</rt><ah>42</ah></by>, with the rt content produced by r. Nested
	 * end tags are closed before by and envelope, in reverse order of opening.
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
		if( null!=this.phone ) {	// phone[pe]
			final String name = "pe";
			final String text = this.phone;
			xml.startTag("",name);
			xml.text(text);
			xml.endTag("",name);
		}
		if( null!=this.authCode ) {	// authCode[ah]
			final String name = "ah";
			final String text = this.authCode;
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
	 * @param result the result to set
	 */
	public void setResult(ResultCode result) {
		this.result = result;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @param authCode the authCode to set
	 */
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	/**
	 * An rt start tag is handed to ResultCode.readXml at the current parser position, and the
	 * object it returns is stored. pe and ah take the element's text, and any other start tag goes
	 * to skipToEndTag. Absent tags leave their fields unchanged, so a fresh instance keeps null
	 * for them. A repeated tag overwrites the earlier value.
	 */
	@Override
	public applyForAuthCodeRep decode(String xmlContent, byte[] rawData)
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
					}else if(name.equals("pe")) {	// phone[pe]
						this.phone = xpp.nextText();
					}else if(name.equals("ah")) {	// authCode[ah]
						this.authCode = xpp.nextText();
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
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @return the authCode
	 */
	public String getAuthCode() {
		return authCode;
	}
}
