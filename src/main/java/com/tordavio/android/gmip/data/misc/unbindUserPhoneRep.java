/*
 * Builds and reads the XML reply that carries one ResultCode. readString writes an envelope
 * holding the header from writeHeader and a by element that wraps the optional result in rt. It
 * then passes any bytes the result wrote to setRawBytes. decode walks a parsed string together
 * with its raw bytes and fills body from the rt element.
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

public class unbindUserPhoneRep extends Packet implements Transport {
	private ResultCode body;

	@Override
	public String readString() throws IOException {
		// Collects the bytes that body.writeXml writes outside the XML text; its contents become
		// the raw bytes once the document is finished.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		
		serializer.startDocument("UTF-8",false);
		serializer.startTag("", "envelope");
		
		writeHeader(serializer);
		
		serializer.startTag("", "by");
		
		// A null body still produces an empty by element.
		if (null != body){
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

	public void setBody(ResultCode _result) {
		body = _result;
	}

	@Override
	public unbindUserPhoneRep decode(String xmlbody, byte[] raws) throws IOException, XmlPullParserException {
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
					if("rt".equals(_name_elm)){
						// ResultCode reads the rt children itself and is given raws, as writeXml
						// was given bos; a second rt replaces the first.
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
