/*
 * Builds and parses an add-contact request that holds the requesting user's id as the text element
 * "ur" and a ContactDetail record under "ct". readString writes the header and the fields that are
 * set, letting the contact record push any binary chunks into a stream that becomes the packet's
 * raw bytes. decode reads both fields back and gives the same raw bytes to the ContactDetail
 * reader.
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

/**
 * 添加联系人
 */
public class addContactReq extends Packet implements Transport{
	private String userId;
	private ContactDetail contact;

	@Override
	public String readString() throws IOException{
		XmlSerializer serializer;
		StringWriter writer;
		ByteArrayOutputStream bob = 
			new ByteArrayOutputStream();

		serializer = Xml.newSerializer();
		writer  = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);
		serializer.startTag("", "by");
		if(this.userId != null){
			serializer.startTag("", "ur");
			serializer.text(this.userId);
			serializer.endTag("", "ur");
		}
		// The contact writes its own child tags inside "ct". A null contact leaves "ct" out, and a
		// fresh packet decoded from that string keeps its contact null.
		if(this.contact != null){
			serializer.startTag("", "ct");
			this.contact.writeXml(serializer, bob);
			serializer.endTag("", "ct");
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		// The bytes the contact wrote must travel with the returned string, because decode passes
		// them on to ContactDetail.readXml.
		byte[] data = bob.toByteArray();
		this.setRawBytes(data);
		return writer.toString();
	}

	/**
	 * @param contact the contact to set
	 */
	public void setContact(ContactDetail contact) {
		this.contact = contact;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	@Override
	public addContactReq decode(String strValue, byte[] rawBytes) 
	throws IOException, XmlPullParserException {

		XmlPullParserFactory factory =
			XmlPullParserFactory.newInstance();

		XmlPullParser parser = factory.newPullParser();
		parser.setInput(
				new ByteArrayInputStream(strValue.getBytes()),
				"utf-8"
		);
		int event = parser.next();
		while(event != XmlPullParser.END_DOCUMENT){
			String schem = parser.getName();
			switch(event){
			case XmlPullParser.START_TAG:
				if("ur".equals(schem)){
					// nextText leaves the parser on the "ur" end tag, so the loop's next() moves
					// to the following event.
					this.userId = parser.nextText();
				} else if("ct".equals(schem)){
					// Here "ct" maps to a ContactDetail record, but in addContactRep the same name
					// holds a plain string. The two packets cannot share a decoder.
					this.contact = new ContactDetail().readXml(parser, rawBytes);
				}else{
					skipToEndTag(parser);
				}
				break;
			default:
				break;
			}
			event = parser.next();
		}
		return this;
	}
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the contact
	 */
	public ContactDetail getContact() {
		return contact;
	}

}
