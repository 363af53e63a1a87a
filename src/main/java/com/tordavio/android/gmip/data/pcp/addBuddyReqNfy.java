/*
 * Builds and reads the XML notice of an incoming buddy request: requester, nickname, buddy id and
 * note as text elements, plus an optional Profile nested under gp. readString writes these inside
 * by after the header and omits nulls. The profile writes its photo bytes into the shared bos,
 * which becomes the raw bytes. decode maps each known tag back to its field, hands gp to
 * Profile.readXml with the same raws, and returns this instance.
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

public class addBuddyReqNfy extends Packet implements Transport {
	private String requester;
	private String nickname;
	private String buddyId;
	private String note;
	private Profile profile;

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
		
		if (null != requester){
			serializer.startTag("", "or");
			serializer.text(requester);
			serializer.endTag("", "or");
		}
		
		if (null != nickname){
			serializer.startTag("", "nk");
			serializer.text(nickname);
			serializer.endTag("", "nk");
		}
		
		if (null != buddyId){
			serializer.startTag("", "byId");
			serializer.text(buddyId);
			serializer.endTag("", "byId");
		}
		
		if (null != note){
			serializer.startTag("", "en");
			serializer.text(note);
			serializer.endTag("", "en");
		}
		
		// Profile writes only its children, so this gp wrapper is what Profile.readXml later uses
		// as its root; the rank child inside is also named gp but sits one level deeper.
		if (profile != null){
			serializer.startTag("", "gp");
			profile.writeXml(serializer,bos);
			serializer.endTag("", "gp");
		}
		
		serializer.endTag("", "by");
		
		serializer.endTag("", "envelope");
		serializer.endDocument();
		
		// This is read after endDocument, so the profile's photo data, if any, is included.
		setRawBytes(bos.toByteArray());
		return writer.toString();
	}

	public void setProfile(Profile _profile) {
		profile		= _profile;
	}

	public void setRequester(String _id) {
		requester	= _id;
	}

	public void setNickname(String _nickname) {
		nickname = _nickname;
	}

	public void setBuddyId(String _buddyId) {
		buddyId		= _buddyId;
	}

	public void setNote(String _note) {
		note	= _note;
	}

	@Override
	public addBuddyReqNfy decode(String xmlbody, byte[] raws) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
		XmlPullParser parser = factory.newPullParser();
		  
		parser.setInput(new ByteArrayInputStream(xmlbody.getBytes()), "utf-8");  
		int eventType = parser.next();  

		while (eventType != XmlPullParser.END_DOCUMENT) {  
			String _name_elm = parser.getName();  

			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("or".equals(_name_elm)){
						requester 	= parser.nextText();
					}else if("nk".equals(_name_elm)){
						// The request's nickname uses nk, which differs from Profile's ne, so both
						// can be present.
						nickname	= parser.nextText();
					}else if("byId".equals(_name_elm)){
						buddyId 	= parser.nextText();
					}else if("en".equals(_name_elm)){
						note 		= parser.nextText();
					}else if("gp".equals(_name_elm)){
						// Profile.readXml consumes everything up to the closing gp, so its inner
						// gp, ne and other children never reach this loop.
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

	public String getRequester() {
		return requester;
	}

	public String getNickname() {
		return nickname;
	}

	public String getBuddyId() {
		return buddyId;
	}

	public String getNote() {
		return note;
	}

	public Profile getProfile() {
		return profile;
	}

}
