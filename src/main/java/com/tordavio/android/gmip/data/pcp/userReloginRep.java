/*
 * Builds and reads the XML envelope for a relogin reply whose body carries at most one result
 * record. readString writes the header through writeHeader and the result under "by"/"rt", then
 * stores any binary chunks the result wrote with setRawBytes. decode walks a received string and
 * rebuilds the result from "rt", handing it the raw bytes that came with the string.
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

public class userReloginRep extends Packet implements Transport{
	private ResultCode result;
	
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
		// A null result leaves out the "rt" element entirely, so the body is an empty "by".
		if(this.result != null){
			serializer.startTag("", "rt");
			this.result.writeXml(serializer, bob);
			serializer.endTag("", "rt");
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		// This stream holds whatever the result record appended while writing. It is stored on the
		// packet so the binary part travels with the returned string.
		byte[] data = bob.toByteArray();
		this.setRawBytes(data);
		return writer.toString();
	}

	public void setResult(ResultCode result) {
		this.result = result;
	}

	
	@Override
	public userReloginRep decode(String strValue, byte[] rawBytes) 
		throws IOException, XmlPullParserException {

		XmlPullParserFactory factory =
			XmlPullParserFactory.newInstance();

		XmlPullParser parser = factory.newPullParser();
		parser.setInput(
				new ByteArrayInputStream(strValue.getBytes()),
				"utf-8");
		int event = parser.next();
		while(event != XmlPullParser.END_DOCUMENT){
			String schem = parser.getName();
			switch(event){
			case XmlPullParser.START_TAG:
				if("rt".equals(schem)){
					this.result = new ResultCode().readXml(parser, rawBytes);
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
	
	public ResultCode getResult() {
		return result;
	}
	
	
}
