/*
 * Serializes and parses the reply to a password change, which carries only a result code.
 * readString writes the inherited header and a body with an rt element filled by
 * ResultCode.writeXml. decode rebuilds the result from rt through ResultCode.readXml with the
 * received raw bytes. It returns this same object and skips every other tag.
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

public class setUserPasswdRep
	extends Packet
	implements Transport
{
	private ResultCode result;		// 结果
	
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
			// ResultCode.writeXml gets bos as well, and its output there becomes the raw bytes set
			// below.
			this.result.writeXml(serializer, bos);
			serializer.endTag("", "rt");
		}	
		serializer.endTag("", "by");		// Body
		
		serializer.endTag("", "envelope");		// Envelop
		serializer.endDocument();

		setRawBytes(bos.toByteArray());
		// If result is null, bos stays empty and the raw bytes are an empty array.
		return sw.toString();
	}
	
	@Override
	public setUserPasswdRep decode(String msg_core, byte[] raw_bytes)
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
					// A later rt tag replaces the result built from an earlier one.
					this.result = new ResultCode().readXml(parser, raw_bytes);
				}  else {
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
	
	public ResultCode getResult() {
		return result;
	}
	
}
