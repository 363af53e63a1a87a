/*
 * Serializes and parses a relogin request that carries a user id and an auth token as the text
 * elements "ur" and "ah" inside the envelope body. readString writes the header, then each field
 * that is set, and returns the XML string. decode fills the same fields back in from a string.
 */
package com.tordavio.android.gmip.data.pcp;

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

/**
 * 二次登录
 */
public class userReloginReq extends Packet implements Transport{
	private String userId;
	private String authToken;
	
	@Override
	public String readString() throws IOException{
		XmlSerializer serializer;
		StringWriter writer;
		ByteArrayOutputStream bob = 
			new ByteArrayOutputStream();
		
		serializer = Xml.newSerializer();
		writer  = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);
		serializer.startTag("", "by");
		// Each field is written only when it is set. A null id or token produces no element, and
		// decode then leaves that field untouched.
		if(this.userId != null){
			serializer.startTag("", "ur");
			serializer.text(this.userId);
			serializer.endTag("", "ur");
		}
		if(this.authToken != null){
			serializer.startTag("", "ah");
			serializer.text(this.authToken);
			serializer.endTag("", "ah");
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		// No element here writes binary data into the stream, so the raw bytes stored are an empty
		// array.
		byte[] data = bob.toByteArray();
		this.setRawBytes(data);
		return writer.toString();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	

	@Override
	public userReloginReq decode(String strValue, byte[] rawBytes) 
	throws IOException, XmlPullParserException {

		XmlPullParserFactory factory =
			XmlPullParserFactory.newInstance();

		XmlPullParser parser = factory.newPullParser();
		// String.getBytes uses the platform default charset while the parser is told "utf-8", so
		// the two agree only where the default charset is UTF-8.
		parser.setInput(
				new ByteArrayInputStream(strValue.getBytes()),
				"utf-8"
		);
		int event = parser.next();
		while(event != XmlPullParser.END_DOCUMENT){
			String schem = parser.getName();
			switch(event){
			case XmlPullParser.START_TAG:
				if("ur".equals(schem)){
					// nextText returns the element's text and leaves the parser on its end tag, so
					// the next() at the foot of the loop moves past it. A repeated "ur" overwrites
					// the earlier value.
					this.userId = parser.nextText();
				} else if("ah".equals(schem)){
					this.authToken = parser.nextText();
				}else{
					skipToEndTag(parser);
				}
				break;
			default:
				break;
			}
			event = parser.next();
		}
		return this;
	}
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the authToken
	 */
	public String getAuthToken() {
		return authToken;
	}
	
}
