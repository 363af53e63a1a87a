/*
 * Builds and parses the XML text of a user-info query that carries an account, a contact, a sync
 * time and a query option. readString writes an envelope holding the inherited header and then a
 * "by" body, with one child element for each field that is set. decode scans such text, fills the
 * same fields back in and returns this same object. The MAX_VALUE defaults set by the constructor
 * mark the two numbers as unset, so readString leaves them out and decode keeps them unless an lt
 * or oe tag appears.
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

public class getUserInfoReq
	extends Packet
	implements Transport
{
	private String userAccount;		// 用户帐号
	private String contact;			// 联系人帐号
	/**
	 * Long.MAX_VALUE means unset here, so a caller that explicitly sets exactly that value also
	 * gets no lt tag.
	 */
	private long lastTime;			// 同步时间
	private int option;				// 查询选项
	
	public getUserInfoReq(){
		this.lastTime = Long.MAX_VALUE;
		this.option = Integer.MAX_VALUE;
	}
	
	@Override
	public String readString() throws IOException {
		
		// Nothing in this method writes to bos, so the raw bytes stored at the end are an empty
		// array; the XML itself goes to sw.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		
		serializer.setOutput(sw);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");		// Envelop
		writeHeader(serializer);
		
		serializer.startTag("", "by");		// Body
		if(null != this.userAccount){
			serializer.startTag("", "or");
			serializer.text(this.userAccount);				// 用户的手机号
			serializer.endTag("", "or");
		}			
		if(null != this.contact) 
		{
			serializer.startTag("", "ct");
			serializer.text(this.contact);
			serializer.endTag("", "ct");
		}
		// Example: after setLastTime(0) the body gets <lt>0</lt>, while the constructor default
		// leaves the tag out entirely.
		if(Long.MAX_VALUE != this.lastTime){
			serializer.startTag("", "lt");
			serializer.text(String.valueOf(this.lastTime));
			serializer.endTag("", "lt");
		}
		if(Integer.MAX_VALUE != this.option){
			serializer.startTag("", "oe");
			serializer.text(String.valueOf(this.option));
			serializer.endTag("", "oe");
		}
		serializer.endTag("", "by");		// Body
		
		serializer.endTag("", "envelope");		// Envelop
		serializer.endDocument();

		setRawBytes(bos.toByteArray());
		return sw.toString();
	}
	
	@Override
	public getUserInfoReq decode(String msg_core, byte[] raw_bytes)
			throws IOException, XmlPullParserException {

		XmlPullParser parser = XmlPullParserFactory.newInstance()
				.newPullParser();

		parser.setInput(new ByteArrayInputStream(msg_core.getBytes()), "utf-8");
		// Only START_TAG events are handled. nextText returns the element's text and leaves the
		// parser on its END_TAG, so the next() at the bottom of the loop moves past that element.
		int eventType = parser.next();
		String tagName;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			tagName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("or".equals(tagName)) {
					this.userAccount = parser.nextText();
				} else if ("ct".equals(tagName)) {
					this.contact = parser.nextText();
				} else if ("lt".equals(tagName)) {
					// Long.valueOf throws NumberFormatException on text that is not a decimal
					// long; decoding then stops, and any fields already read stay set on this
					// object.
					this.lastTime = Long.valueOf(parser.nextText());
				} else if("oe".equals(tagName)){
					this.option = Integer.valueOf(parser.nextText());
				}else {
					// Any other start tag, including the envelope and body wrappers, is handed to
					// the inherited skipToEndTag.
					this.skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}

		// Fields whose tags were absent keep their prior values, so a fresh object still holds
		// null or MAX_VALUE for them.
		return this;
	}
	
	public void setOption(int option) {
		this.option = option;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getContact() {
		return contact;
	}

	public long getLastTime() {
		return lastTime;
	}
	
	public int getOption(){
		return this.option;
	}

}
