/*
 * Builds and reads the XML request to create a group: the user id under ur, a member count under
 * an and an optional Profile under gp, all inside by after the header. readString lets the profile
 * write photo bytes into bos, which becomes the raw bytes. decode restores each field from its tag
 * and parses gp with Profile.readXml using the same raws. memberCount keeps Integer.MAX_VALUE when
 * not set, so it is omitted on write and reported as MAX_VALUE after a decode without an.
 */
package com.tordavio.android.gmip.data.pcp;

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

public class addGroupReq extends Packet implements Transport {
	private String userId;
	private int memberCount;
	private Profile profile;
	
	public addGroupReq() {
		// MAX_VALUE marks the count as unset; it is then not written
		memberCount	= Integer.MAX_VALUE;
	}

	@Override
	public String readString() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		
		serializer.startDocument("UTF-8",false);
		serializer.startTag("", "envelope");
		
		writeHeader(serializer);
		
		serializer.startTag("", "by");
		
		if (null != userId){
			serializer.startTag("", "ur");
			serializer.text(userId);
			serializer.endTag("", "ur");
		}
		
		if (Integer.MAX_VALUE != memberCount){
			serializer.startTag("", "an");
			serializer.text(String.valueOf(memberCount));
			serializer.endTag("", "an");
		}
		
		// The gp wrapper is written here because Profile.writeXml emits only the child elements.
		if (profile != null){
			serializer.startTag("", "gp");
			profile.writeXml(serializer,bos);
			serializer.endTag("", "gp");
		}
		
		serializer.endTag("", "by");
		
		serializer.endTag("", "envelope");
		serializer.endDocument();
		
		// Only the profile's writeXml receives bos, so without a profile the raw bytes are empty.
		setRawBytes(bos.toByteArray());
		return writer.toString();
	}

	public void setMemberCount(int _memberCount) {
		memberCount		= _memberCount;
	}

	public void setProfile(Profile _profile) {
		profile		= _profile;
	}

	public void setUserId(String _userId) {
		userId		= _userId;
	}

	@Override
	public addGroupReq decode(String xmlbody, byte[] raws) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory 	= XmlPullParserFactory.newInstance();  
		XmlPullParser parser 			= factory.newPullParser();
		  
		parser.setInput(new ByteArrayInputStream(xmlbody.getBytes()), "utf-8");  
		int eventType = parser.next();  

		while (eventType != XmlPullParser.END_DOCUMENT) {  
			String _name_elm = parser.getName();  

			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("ur".equals(_name_elm)){
						userId 	= parser.nextText();
					}else if("an".equals(_name_elm)){
						// An an value of 2147483647 decodes to the unset marker and would be
						// dropped if the packet were written again.
						memberCount 	= Integer.valueOf(parser.nextText());
					}else if("gp".equals(_name_elm)){
						// Profile.readXml returns with the parser on the closing gp, so the next
						// call below moves past the profile.
						profile 	= (new Profile()).readXml(parser, raws);
					}else {
						skipToEndTag(parser);
					}
					break;
			}

			eventType = parser.next();  
		}
		
		return this;
	}

	public String getUserId() {
		return userId;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public Profile getProfile() {
		return profile;
	}
}
