/*
 * Builds and reads the XML feedback request: a user id under ur and the feedback text under on,
 * both inside by after the header from writeHeader. Each field is written only when it is
 * non-null, and decode fills the fields back from their tags, skipping anything else via
 * skipToEndTag. No field here writes to bos, so the raw byte array set by readString is always
 * empty.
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

public class userFeedbackReq extends Packet implements Transport {
	private String userId;
	private String content;

	@Override
	public String readString() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		
		serializer.startDocument("UTF-8",false);
		serializer.startTag("", "envelope");
		
		writeHeader(serializer);
		
		serializer.startTag("", "by");
		
		// When both fields are set, ur is always written before on; decode does not depend on this
		// order.
		if (null != userId){
			serializer.startTag("", "ur");
			serializer.text(userId);
			serializer.endTag("", "ur");
		}
		
		if (null != content){
			serializer.startTag("", "on");
			// The serializer escapes markup characters, so characters such as < and & in the
			// feedback stay as text.
			serializer.text(content);
			serializer.endTag("", "on");
		}
		
		serializer.endTag("", "by");
		
		serializer.endTag("", "envelope");
		serializer.endDocument();
		
		setRawBytes(bos.toByteArray());
		return writer.toString();
	}

	public void setUserId(String _ur) {
		userId = _ur;
	}

	public void setContent(String _feedback) {
		content = _feedback;
	}

	@Override
	public userFeedbackReq decode(String xmlbody, byte[] raws) throws IOException, XmlPullParserException {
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
						userId 	= parser.nextText();
					}else if("on".equals(_name_elm)){
						// nextText returns the element's text, and for an empty on element it
						// returns an empty string rather than null.
						content 	= parser.nextText();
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

	public String getContent() {
		return content;
	}
}
