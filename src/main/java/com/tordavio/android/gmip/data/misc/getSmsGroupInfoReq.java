/*
 * Models a request that names one SMS group by an integer id, and converts it to and from an XML
 * envelope. readString writes the inherited header and a "by" body that holds an "ss" element with
 * the id in decimal. decode reads that element back into the same field. No nested writer uses the
 * byte buffer, so the raw bytes stored by readString are an empty array.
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

public class getSmsGroupInfoReq extends Packet implements Transport
{
	
	/**
	 * Integer.MAX_VALUE marks the id as unset, and readString then omits "ss". For example,
	 * setSmsGroupId(2147483647) sends no id at all, so that value can never be transmitted.
	 */
	private int smsGroupId = Integer.MAX_VALUE;

	
	@Override
	public String readString()
		throws IOException
	{
		ByteArrayOutputStream rawOut = new ByteArrayOutputStream();
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		xml.setOutput(writer);
		xml.startDocument("UTF-8", false);
		xml.startTag("", "envelope");
		
		writeHeader(xml);
		
		xml.startTag("", "by");
		
		if (Integer.MAX_VALUE != this.smsGroupId)
		{
			xml.startTag("", "ss");
			// The id is written in decimal, so 42 becomes the text "42".
			xml.text(String.valueOf(this.smsGroupId));
			xml.endTag("", "ss");
					
		}					
		
		xml.endTag("", "by");
		
		
		xml.endTag("", "envelope");
		xml.endDocument();
		
		// rawOut is never written to in this method, so this stores a zero-length array.
		this.setRawBytes(rawOut.toByteArray());
		return writer.toString();
	}
	
	
	public void setSmsGroupId(int id){
		this.smsGroupId = id;
	}

	
	@Override
	public getSmsGroupInfoReq decode(String in, byte[] rawBytes)
		throws IOException, XmlPullParserException
	{
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new ByteArrayInputStream(in.getBytes()), "utf-8");
		int event = XmlPullParser.START_DOCUMENT;
		while (event != XmlPullParser.END_DOCUMENT)
		{
			String name = parser.getName();
			switch (event) 
			{
				// xml document start	
				case XmlPullParser.START_DOCUMENT:
					break;
					
				// xml start tag
				case XmlPullParser.START_TAG:
					if ("ss".equals(name))
					{
						// nextText returns the element's text and leaves the parser on its end
						// tag. Text that is not a decimal int, such as "12a", makes
						// Integer.valueOf throw NumberFormatException out of decode.
						this.smsGroupId = Integer.valueOf(parser.nextText());
					}
					else
					{
					    skipToEndTag(parser);
					}
					break;
					
				// xml end tag
				case XmlPullParser.END_TAG:
					break;
					
				// xml text
				case XmlPullParser.TEXT:
					break;
			}
			
			event = parser.next();
		}
		return this;
	}
	
	
	public int getSmsGroupId()
	{
		return this.smsGroupId;
	}


}
