/*
 * Encodes and decodes a group-info request that holds an optional user, an optional last-time
 * value and an optional group count. readString writes each field that is set as ur, lt or gp text
 * under by, inside the envelope that follows writeHeader. decode parses the values back with
 * Long.valueOf and Integer.valueOf and returns this instance. Here lt carries a long and gp
 * carries a count, while other packets in this package use those tag names for other fields.
 */
package com.tordavio.android.gmip.data.pcp;

import android.util.Xml;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.Packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class getGroupInfoReq extends Packet implements Transport {
	private String  user;
	/**
	 * Long.MAX_VALUE and Integer.MAX_VALUE are the unset markers, and readString skips a field
	 * while it holds its marker, so these values cannot be sent on purpose.
	 */
	private long lastTime = Long.MAX_VALUE;
	private int groupCount = Integer.MAX_VALUE;
	
	
	
	@Override
	public String readString() throws IOException
	    {
	        ByteArrayOutputStream os = new ByteArrayOutputStream();
	        XmlSerializer xml = Xml.newSerializer();
	        StringWriter xmlMsg = new StringWriter();
	        xml.setOutput(xmlMsg);

	        xml.startDocument("UTF-8", false);

	        xml.startTag("","envelope");
	        writeHeader(xml);
	        
	        xml.startTag("","by");
	        if (user != null) {
	        	xml.startTag("","ur");
	        	xml.text(user);
	        	xml.endTag("","ur");
	        }
	        // Example: setLastTime(1000) with groupCount left alone gives <lt>1000</lt> and no gp
	        // element.
	        if(Long.MAX_VALUE != lastTime) {
	        	xml.startTag("","lt");
	        	xml.text(String.valueOf(lastTime));
	        	xml.endTag("","lt");
	        }
	        if(Integer.MAX_VALUE != groupCount) {
	        	xml.startTag("","gp");
	        	xml.text(String.valueOf(groupCount));
	        	xml.endTag("","gp");
	        }
	        xml.endTag("","by");
	        
	        xml.endTag("","envelope");

	        xml.endDocument();

	        setRawBytes(os.toByteArray());

	        return  xmlMsg.toString();
	    }
		
		public void setGroupCount(int count) {
			this.groupCount = count;
		}
		
		public void setLastTime(long tm) {
			this.lastTime = tm;
		}
		
		public void setUser(String ur) {
			this.user = ur;
		}

		@Override
		public getGroupInfoReq decode(String str, byte[] raw) throws IOException,
				XmlPullParserException {
			XmlPullParser xml = XmlPullParserFactory.newInstance().newPullParser();
			xml.setInput(new ByteArrayInputStream(str.getBytes()), "utf-8");
			int eventType = xml.next();

			while (eventType != xml.END_DOCUMENT) {
				String name = null;
				switch (eventType) {
				case XmlPullParser.START_TAG:
					name = xml.getName();
					if ("ur".equals(name)) {
						user = xml.nextText();
					}
					else if("lt".equals(name))
					{
						// Text that is not numeric, or that falls outside the long range here or
						// the int range for gp, makes valueOf throw NumberFormatException and ends
						// decode part way.
						lastTime = Long.valueOf(xml.nextText());
					}
					else if("gp".equals(name))
					{
						groupCount = Integer.valueOf(xml.nextText());
					}
					else {
						// Every other start tag goes to skipToEndTag, and that includes the
						// envelope and by elements.
						skipToEndTag(xml);
					}
					break;
				default:
					break;
				}
				eventType = xml.next();
			}
			return this;
		}
		
		public String getUser() {
			return user;
		}
		
		public long getLastTime() {
			return lastTime;
		}
		
		public int getGroupCount()
		{
			return groupCount;
		}

}
