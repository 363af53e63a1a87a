/*
 * Serializes and parses the reply to a registration: a result code and the account that was
 * registered. readString writes the inherited header, then a body with rt filled by
 * ResultCode.writeXml and ur holding the account as text. decode reads those tags back, rebuilding
 * the result with the received raw bytes and copying the account string. It returns this same
 * object, and any field whose tag is absent keeps its earlier value.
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

public class registNewUserRep
	extends Packet 
	implements Transport
{
	private ResultCode result;		// 结果
	private String userAccount;		// 帐号
	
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
		if(null != result){
			serializer.startTag("", "rt");
			// bos goes to ResultCode.writeXml, and its contents become the raw bytes set below, or
			// an empty array if there is no result.
			this.result.writeXml(serializer, bos);
			serializer.endTag("", "rt");
		}	
		if(null != this.userAccount){
			serializer.startTag("", "ur");
			serializer.text(this.userAccount);
			serializer.endTag("", "ur");
		}
		serializer.endTag("", "by");		// Body
		
		serializer.endTag("", "envelope");		// Envelop
		serializer.endDocument();

		setRawBytes(bos.toByteArray());
		return sw.toString();
	}
	
	@Override
	public registNewUserRep decode(String msg_core, byte[] raw_bytes)
			throws IOException, XmlPullParserException {

		XmlPullParser parser = XmlPullParserFactory.newInstance()
				.newPullParser();

		parser.setInput(new ByteArrayInputStream(msg_core.getBytes()), "utf-8");
		// Only start tags are handled, and end tags and text between elements fall through the
		// switch. nextText and readXml consume each element before next() advances.
		int eventType = parser.next();
		String tagName;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			tagName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("rt".equals(tagName)) {
					// A new ResultCode is built for each rt tag, with raw_bytes passed through to
					// it.
					this.result = new ResultCode().readXml(parser, raw_bytes);
				} else if ("ur".equals(tagName)) {
					this.userAccount = parser.nextText();
				}  else {
					// Other tags, including the envelope and body, go to the inherited
					// skipToEndTag.
					this.skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}

		return this;
	}
	
	public void setResult(ResultCode result) {
		this.result = result;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public ResultCode getResult() {
		return this.result;
	}

	public String getUserAccount() {
		return userAccount;
	}
}
