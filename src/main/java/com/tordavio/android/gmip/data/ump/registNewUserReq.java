/*
 * Serializes and parses a registration request made of a user-account object and an applicant
 * profile. readString writes the inherited header, then a body in which each object fills its own
 * element through its writeXml, with bos passed so that anything written there becomes the
 * packet's raw bytes. decode walks the text and rebuilds each object through its readXml, handing
 * the received raw bytes to both. It returns this same object.
 */
package com.tordavio.android.gmip.data.ump;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ProfileRecord;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Registration request. userInfo is a UserInfo written under rt, and profile is a ProfileRecord
 * under ct. Other packets use these same tag names for a result code and a contact string.
 */
public class registNewUserReq
	extends Packet
	implements Transport
{
	/**
	 * Written and read only as a nested UserInfo; it is stored through setHeader, not through a
	 * setter named after the field.
	 */
	private UserInfo userInfo;		// 用户帐户信息
	private ProfileRecord profile;	// 申请者信息
	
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
		if(null != userInfo){
			serializer.startTag("", "rt");
			// The serializer is positioned inside rt, so UserInfo writes only the inner content.
			this.userInfo.writeXml(serializer, bos);
			serializer.endTag("", "rt");
		}	
		if(null != this.profile) 
		{
			serializer.startTag("", "ct");
			this.profile.writeXml(serializer, bos);
			serializer.endTag("", "ct");
		}
		serializer.endTag("", "by");		// Body
		
		serializer.endTag("", "envelope");		// Envelop
		serializer.endDocument();

		// This holds only what the two nested writeXml calls put into bos, and is empty when both
		// fields are null.
		setRawBytes(bos.toByteArray());
		return sw.toString();
	}
	
	@Override
	public registNewUserReq decode(String msg_core, byte[] raw_bytes)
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
				if ("rt".equals(tagName)) {
					// Because rt is matched here as UserInfo, ResultCode-shaped rt content would
					// be read as UserInfo.
					this.userInfo = new UserInfo().readXml(parser, raw_bytes);
				} else if ("ct".equals(tagName)) {
					this.profile = new ProfileRecord().readXml(parser, raw_bytes);
				}  else {
					// Any start tag other than rt and ct goes to the inherited skipToEndTag.
					this.skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}

		return this;
	}
	
	public void setProfile(ProfileRecord profile) {
		this.profile = profile;
	}

	/**
	 * This is the only setter for userInfo, and getUserInfo returns what it stores.
	 */
	public void setHeader(UserInfo header) {
		this.userInfo = header;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public ProfileRecord getProfile() {
		return profile;
	}
}
