/*
 * Builds and reads the XML of a password-change request made of an account, the old password and
 * the new password, all as plain text elements. readString writes the inherited header, then a
 * body holding ur, od and nw for each non-null field. decode copies the text of those tags back
 * into the fields and returns this same object. A null field is omitted when written and stays
 * unchanged when read.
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

public class setUserPasswdReq
	extends Packet
	implements Transport
{
	private String userAccount;		// 待修改密码的手机号
	private String oldPassword;		// 旧密码
	private String newPassword;		// 新密码
	
	@Override
	public String readString() throws IOException {
		
		// Nothing writes to bos in this class, so the stored raw bytes are an empty array.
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
			serializer.text(this.userAccount);			// 用户的手机号
			serializer.endTag("", "ur");
		}			
		// The passwords go into the XML as element text, escaped by the serializer like any other
		// text.
		if(null != oldPassword) 
		{
			serializer.startTag("", "od");
			serializer.text(this.oldPassword);
			serializer.endTag("", "od");
		}
		if(null != newPassword){
			// An empty string still produces an nw element, and decode then reads it back as an
			// empty string rather than null.
			serializer.startTag("", "nw");
			serializer.text(this.newPassword);
			serializer.endTag("", "nw");
		}
		serializer.endTag("", "by");		// Body
		
		serializer.endTag("", "envelope");		// Envelop
		serializer.endDocument();

		setRawBytes(bos.toByteArray());
		return sw.toString();
	}
	
	@Override
	public setUserPasswdReq decode(String msg_core, byte[] raw_bytes)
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
				} else if ("od".equals(tagName)) {
					// nextText returns the text and leaves the parser on the od end tag, which the
					// next() below skips.
					this.oldPassword = parser.nextText();
				}  else if ("nw".equals(tagName)) {
					this.newPassword = parser.nextText();
				}else {
					// Tags other than ur, od and nw, including the wrappers, go to the inherited
					// skipToEndTag.
					this.skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}

		// Fields whose tags are missing keep their previous values.
		return this;
	}
	
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}
	
}
