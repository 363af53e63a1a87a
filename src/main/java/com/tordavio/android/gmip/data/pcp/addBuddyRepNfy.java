/*
 * Builds and reads the XML notice that answers a buddy request: the requester id under or, the
 * buddy id under byId and an optional ResultCode under rt, all inside by after the header.
 * readString writes the fields in that order, skips nulls, and passes bos to the result so its raw
 * bytes reach setRawBytes. decode matches each tag by name alone and overwrites the field on each
 * occurrence.
 */
package com.tordavio.android.gmip.data.pcp;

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

public class addBuddyRepNfy extends Packet implements Transport {
	private ResultCode result;
	private String requester;
	private String buddyId;

	@Override
	public String readString() throws IOException {
		// Only result.writeXml can add bytes here, so with a null result the raw bytes are empty.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		
		serializer.startDocument("UTF-8",false);
		serializer.startTag("", "envelope");
		
		// The header must come after the envelope start and before by, because the serializer
		// writes in call order.
		writeHeader(serializer);
		
		serializer.startTag("", "by");
		
		if  (null != requester){
			serializer.startTag("", "or");
			serializer.text(requester);
			serializer.endTag("", "or");
		}
		
		if  (null != buddyId){
			serializer.startTag("", "byId");
			serializer.text(buddyId);
			serializer.endTag("", "byId");
		}
		
		if (null != result){
			serializer.startTag("", "rt");
			result.writeXml(serializer,bos);
			serializer.endTag("", "rt");
		}
		
		serializer.endTag("", "by");
		
		serializer.endTag("", "envelope");
		serializer.endDocument();
		
		setRawBytes(bos.toByteArray());
		return writer.toString();
	}

	public void setResult(ResultCode _result) {
		result	= _result;
	}

	public void setRequester(String _id) {
		requester	= _id;
	}

	public void setBuddyId(String _byId) {
		buddyId		= _byId;
	}

	@Override
	public addBuddyRepNfy decode(String xmlbody, byte[] raws) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
		XmlPullParser parser = factory.newPullParser();
		  
		parser.setInput(new ByteArrayInputStream(xmlbody.getBytes()), "utf-8");  
		int eventType = parser.next();  

		// Name matching here ignores depth, unlike Profile.readXml.
		while (eventType != XmlPullParser.END_DOCUMENT) {  
			String _name_elm = parser.getName();  

			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("or".equals(_name_elm)){
						requester 	= parser.nextText();
					}else if("byId".equals(_name_elm)){
						buddyId 	= parser.nextText();
					}else if("rt".equals(_name_elm)){
						// The ResultCode parses the rt children and is given raws, as writeXml was
						// given bos.
						result 		= (new ResultCode()).readXml(parser, raws);
					}else {
						skipToEndTag(parser);
					}
					break;
			}

			eventType = parser.next();  
		}
		
		return this;
	}

	public String getRequester() {
		return requester;
	}

	public String getBuddyId() {
		return buddyId;
	}

	public ResultCode getResult() {
		return result;
	}
}
