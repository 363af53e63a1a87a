/*
 * Builds and reads the XML request that names one user id. readString writes the envelope, the
 * header from writeHeader, and a by element with the id as ur text. decode reads ur back into
 * userId and passes any other start tag to skipToEndTag.
 */
package com.tordavio.android.gmip.data.misc;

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

public class unbindUserPhoneReq extends Packet implements Transport {
	private String userId;
	
	@Override
	public String readString() throws IOException {
		// Nothing in this class writes to bos, so setRawBytes receives a zero-length array.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		
		serializer.startDocument("UTF-8",false);
		serializer.startTag("", "envelope");
		
		writeHeader(serializer);
		
		serializer.startTag("", "by");
		
		// A null id leaves by empty, while an empty string is still written as an empty ur
		// element.
		if (null != userId){
			serializer.startTag("","ur");
			serializer.text(userId);
			serializer.endTag("", "ur");
		}
		
		serializer.endTag("", "by");
		
		serializer.endTag("", "envelope");
		serializer.endDocument();
		
		setRawBytes(bos.toByteArray());
		return writer.toString();
	}

	public void setUserId(String _text) {
		userId = _text;
	}

	@Override
	public unbindUserPhoneReq decode(String xmlbody, byte[] raws) throws IOException, XmlPullParserException {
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
					if("ur".equals(_name_elm)){
						// nextText leaves the parser on the ur end tag, so the next call to next
						// moves past it; a repeated ur overwrites the earlier value.
						userId	= parser.nextText();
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

}
