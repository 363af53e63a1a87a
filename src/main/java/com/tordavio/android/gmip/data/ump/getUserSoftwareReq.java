/*
 * Writes and reads the XML of a request that names the caller's account and the contact whose
 * software list is wanted. readString emits an envelope with the inherited header and a body
 * holding ur and ct elements for the fields that are not null. decode scans text of that shape,
 * copies each element's text back into its field and returns this same object. Each field
 * round-trips on its own; a null field is simply absent from the text.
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

public class getUserSoftwareReq
	extends Packet
	implements Transport
{
	private String userAccount;		// 自己的帐号
	private String contact;			// 查询谁的软件列表
	
	@Override
	public String readString() throws IOException {
		
		// No step here writes to bos, so setRawBytes receives an empty array.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		
		serializer.setOutput(sw);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");		// Envelop
		writeHeader(serializer);
		
		serializer.startTag("", "by");		// Body
		// The account goes under ur here, whereas getUserInfoReq uses or, so each decoder reads
		// the account only from text written with its own tag.
		if(null != this.userAccount){
			serializer.startTag("", "ur");
			serializer.text(this.userAccount);		// 用户的手机号
			serializer.endTag("", "ur");
		}			
		if(null != this.contact) 
		{
			serializer.startTag("", "ct");
			serializer.text(this.contact);
			serializer.endTag("", "ct");
		}
		serializer.endTag("", "by");		// Body
		
		serializer.endTag("", "envelope");		// Envelop
		serializer.endDocument();

		setRawBytes(bos.toByteArray());
		return sw.toString();
	}
	
	@Override
	public getUserSoftwareReq decode(String msg_core, byte[] raw_bytes)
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
					// nextText leaves the parser on the closing tag, and the next() below moves
					// past it.
					this.userAccount = parser.nextText();
				} else if ("ct".equals(tagName)) {
					this.contact = parser.nextText();
				}  else {
					// Any other start tag, wrappers included, is passed to the inherited
					// skipToEndTag.
					this.skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}

		// A tag that is missing leaves its field with whatever value it held before decode.
		return this;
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


}
