/*
 * Builds and reads the XML reply to a feedback submission, which carries one optional ResultCode.
 * readString serializes the envelope, the header and the by element, nests the result under rt,
 * and stores whatever raw bytes the result emitted. decode rebuilds body from rt with the supplied
 * raws and returns this same instance.
 */
package com.tordavio.android.gmip.data.misc;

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

public class userFeedbackRep extends Packet implements Transport {
	private ResultCode body;

	@Override
	public String readString() throws IOException {
		// Collects out-of-text bytes from body.writeXml; it is read only after endDocument, so the
		// raw bytes cover the whole body.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		
		serializer.startDocument("UTF-8",false);
		serializer.startTag("", "envelope");
		
		writeHeader(serializer);
		
		serializer.startTag("", "by");
		
		if ( null != body){
			serializer.startTag("", "rt");
			body.writeXml(serializer,bos);
			serializer.endTag("", "rt");
		}
		
		serializer.endTag("", "by");
		
		serializer.endTag("", "envelope");
		serializer.endDocument();
		
		setRawBytes(bos.toByteArray());
		return writer.toString();
	}

	public void setBody(ResultCode _rt) {
		body	= _rt;
	}

	@Override
	public userFeedbackRep decode(String xmlbody, byte[] raws) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
		XmlPullParser parser = factory.newPullParser();
		  
		parser.setInput(new ByteArrayInputStream(xmlbody.getBytes()), "utf-8");  
		int eventType = parser.next();  

		// The loop stops only at END_DOCUMENT, so the whole string is read even after rt has been
		// found.
		while (eventType != XmlPullParser.END_DOCUMENT) {  
			String _name_elm = parser.getName();  

			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("rt".equals(_name_elm)){
						// Only an rt start tag is decoded; the new ResultCode consumes its
						// children, and body stays null when the string has no rt.
						body 	= (new ResultCode()).readXml(parser, raws);
					}else {
						skipToEndTag(parser);
					}
					break;
			}

			eventType = parser.next();  
		}
		
		return this;
	}

	public ResultCode getBody() {
		return body;
	}
}
