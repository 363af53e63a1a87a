/*
 * Builds and reads the XML reply to a group creation: an optional ResultCode under rt, the group
 * id under og and the group count under gp, all inside by after the header. The integer fields use
 * Integer.MAX_VALUE to mean unset, so readString omits them. getGroupId and getGroupCount return
 * MAX_VALUE when decode found no matching tag. Raw bytes come only from the result's writeXml
 * through bos.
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

public class addGroupRep extends Packet implements Transport {
	private ResultCode result;
	private int groupId;
	private int groupCount;

	public addGroupRep() {
		// MAX_VALUE marks a field as unset; unset fields are not written
		groupId		= Integer.MAX_VALUE;
		groupCount	= Integer.MAX_VALUE;
	}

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
		
		if (null != result){
			serializer.startTag("", "rt");
			result.writeXml(serializer,bos);
			serializer.endTag("", "rt");
		}
		
		// A real id of 2147483647 cannot be sent, because it equals the unset marker.
		if (Integer.MAX_VALUE != groupId){
			serializer.startTag("", "og");
			serializer.text(String.valueOf(groupId));
			serializer.endTag("", "og");
		}
		
		// Here gp carries a plain number, unlike addGroupReq, where gp wraps a Profile.
		if (Integer.MAX_VALUE != groupCount){
			serializer.startTag("", "gp");
			serializer.text(String.valueOf(groupCount));
			serializer.endTag("", "gp");
		}
		
		serializer.endTag("", "by");
		
		serializer.endTag("", "envelope");
		serializer.endDocument();
		
		setRawBytes(bos.toByteArray());
		return writer.toString();
	}

	public void setGroupId(int _groupId) {
		groupId	= _groupId;
	}

	public void setResult(ResultCode _result) {
		result	= _result;
	}

	public void setGroupCount(int _groupCount) {
		groupCount	= _groupCount;
	}

	@Override
	public addGroupRep decode(String xmlbody, byte[] raws) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
		XmlPullParser parser = factory.newPullParser();
		  
		parser.setInput(new ByteArrayInputStream(xmlbody.getBytes()), "utf-8");  
		int eventType = parser.next();  

		while (eventType != XmlPullParser.END_DOCUMENT) {  
			// getName is null for text events; the switch ignores those and end tags, so only
			// start tags matter.
			String _name_elm = parser.getName();  

			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("rt".equals(_name_elm)){
						result 		= (new ResultCode()).readXml(parser, raws);
					}else if("og".equals(_name_elm)){
						// Integer.valueOf throws NumberFormatException on empty or non-numeric
						// text, which ends decode without a return value; a valid result is
						// unboxed into the int field.
						groupId 	= Integer.valueOf(parser.nextText());
					}else if("gp".equals(_name_elm)){
						groupCount 	= Integer.valueOf(parser.nextText());
					}else {
						skipToEndTag(parser);
					}
					break;
			}

			eventType = parser.next();  
		}
		
		return this;
	}

	public ResultCode getResult() {
		return result;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getGroupCount() {
		return groupCount;
	}

}
