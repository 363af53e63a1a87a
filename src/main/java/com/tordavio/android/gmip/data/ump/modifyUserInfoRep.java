/*
 * Serializes and parses the reply to a user-info change: a result code, the contact that was
 * changed and a user id. readString writes the inherited header, then a body whose rt element is
 * filled by ResultCode.writeXml, followed by ct and byId text elements. decode rebuilds the result
 * through ResultCode.readXml with the received raw bytes and copies the two strings, returning
 * this same object. Any field that is null is omitted when written and is left untouched when
 * read.
 */
package com.tordavio.android.gmip.data.ump;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class modifyUserInfoRep
	extends Packet
	implements Transport
{
	private ResultCode result;		// 结果
	private String contact;			// 修改的联系人
	/**
	 * Carried in a byId element; the tag comparison uses equals, so it is case-sensitive.
	 */
	private String userId;			// 用户ID
	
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
		// ResultCode.writeXml receives bos as well, and whatever it writes there becomes the raw
		// bytes set below.
		if(null != result){
			serializer.startTag("", "rt");
			this.result.writeXml(serializer, bos);
			serializer.endTag("", "rt");
		}	
		if(null != this.contact) 
		{
			serializer.startTag("", "ct");
			serializer.text(this.contact);
			serializer.endTag("", "ct");
		}
		if(null != this.userId){
			serializer.startTag("", "byId");
			serializer.text(this.userId);
			serializer.endTag("", "byId");
		}
		serializer.endTag("", "by");		// Body
		
		serializer.endTag("", "envelope");		// Envelop
		serializer.endDocument();

		// If no result is set, bos stays empty and the raw bytes are an empty array.
		setRawBytes(bos.toByteArray());
		return sw.toString();
	}
	
	@Override
	public modifyUserInfoRep decode(String msg_core, byte[] raw_bytes)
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
					// The received raw_bytes are handed on so ResultCode.readXml can use the bytes
					// that go with the text.
					this.result = new ResultCode().readXml(parser, raw_bytes);
				} else if ("ct".equals(tagName)) {
					this.contact = parser.nextText();
				}  else if("byId".equals(tagName)) {
					this.userId = parser.nextText();
				}else {
					// Envelope, body and unknown tags go to the inherited skipToEndTag.
					this.skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}

		return this;
	}
	
	public void setResult(ResultCode result){
		this.result = result;
	}
	
	public void setContact(String contact){
		this.contact = contact;
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}
	
	public ResultCode getResult(){
		return this.result;
	}
	
	public String getContact(){
		return this.contact;
	}
	
	public String getUserId(){
		return this.userId;
	}
}
