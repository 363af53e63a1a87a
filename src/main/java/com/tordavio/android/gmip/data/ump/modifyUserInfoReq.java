/*
 * Builds and reads the XML of a request to change a user's contact details. readString writes the
 * inherited header, then a body with the account as ur text and the ContactDetail written by its
 * own writeXml inside urIo. decode reads ur as text and rebuilds urIo through
 * ContactDetail.readXml, passing along the received raw bytes. bos is shared with
 * ContactDetail.writeXml, so anything it writes there becomes this packet's raw bytes.
 */
package com.tordavio.android.gmip.data.ump;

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

public class modifyUserInfoReq
	extends Packet
	implements Transport
{
	private String userAccount;						// 用户帐号
	/**
	 * Nested object, not text: it is written and read through ContactDetail's own writeXml and
	 * readXml.
	 */
	private ContactDetail userInfo;					// 需要修改的联系人信息
		
	@Override
	public String readString() throws IOException {
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		
		serializer.setOutput(sw);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");		// Envelop
		writeHeader(serializer);
		
		serializer.startTag("", "by");		// Body
		if(null != userAccount){
			serializer.startTag("", "ur");
			serializer.text(this.userAccount);				// 用户的手机号
			serializer.endTag("", "ur");
		}			
		if(null != userInfo) 
		{
			serializer.startTag("", "urIo");
			// The serializer already holds the open urIo tag, so ContactDetail writes only its
			// inner content before the tag is closed.
			this.userInfo.writeXml(serializer, bos);
			serializer.endTag("", "urIo");
		}
		serializer.endTag("", "by");		// Body
		
		serializer.endTag("", "envelope");		// Envelop
		serializer.endDocument();

		// This is empty unless userInfo was set and wrote to bos.
		setRawBytes(bos.toByteArray());
		return sw.toString();
	}
	
	@Override
	public modifyUserInfoReq decode(String msg_core, byte[] raw_bytes)
			throws IOException, XmlPullParserException {

		XmlPullParser parser = XmlPullParserFactory.newInstance()
				.newPullParser();

		parser.setInput(new ByteArrayInputStream(msg_core.getBytes()), "utf-8");
		int eventType = parser.next();
		String tagName;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			tagName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("ur".equals(tagName)) {
					this.userAccount = parser.nextText();
				} else if ("urIo".equals(tagName)) {
					// Each urIo creates a new ContactDetail, so a second urIo replaces the first.
					this.userInfo = new ContactDetail().readXml(parser, raw_bytes);
				}  else {
					// Every other start tag goes to the inherited skipToEndTag.
					this.skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}

		return this;
	}
	
	public void setUserInfo(ContactDetail userInfo) {
		this.userInfo = userInfo;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public ContactDetail getUserInfo() {
		return userInfo;
	}

}
