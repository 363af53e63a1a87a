/*
 * Models a notification carrying an optional URL string and an optional SmsRecord, and converts it
 * to and from an XML envelope. readString writes the inherited header and a "by" body with "ur"
 * then "sc", skipping any null field. Binary data from the record's writer goes into a shared
 * buffer that is stored with setRawBytes. decode matches "ur" and "sc" by name in any order and
 * hands the received raw bytes to the record's readXml.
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

public class phonebookStatisticNfy extends Packet implements Transport
{

	/**
	 * Nested record, serialized through its own writeXml inside "sc".
	 */
	private SmsRecord statistic;
	
	/**
	 * Written as plain text. Null leaves out "ur" altogether.
	 */
	private String url;
	

	@Override
	public String readString()
		throws IOException
	{
		// Only the record's writeXml can append here, so without a record the stored raw bytes are
		// empty.
		ByteArrayOutputStream rawOut = new ByteArrayOutputStream();
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		xml.setOutput(writer);
		xml.startDocument("UTF-8", false);
		xml.startTag("", "envelope");
		
		writeHeader(xml);
		
		xml.startTag("", "by");
		
		// url
		if (this.url != null)
		{
			xml.startTag("", "ur");
			xml.text(this.url);
			xml.endTag("", "ur");
		}
		
		// statistic
		if (this.statistic != null)
		{
			xml.startTag("", "sc");
			this.statistic.writeXml(xml, rawOut);
			xml.endTag("", "sc");
		}
		
		xml.endTag("", "by");
		
		
		xml.endTag("", "envelope");
		xml.endDocument();
		
		// The raw bytes are replaced on every call, so they reflect the latest readString.
		this.setRawBytes(rawOut.toByteArray());
		return writer.toString();
	}
	
	
	public void setStatistic(SmsRecord statistic) {
        this.statistic = statistic;
    }
	
	public void setUrl(String newUrl) {
        this.url = newUrl;
    }
	

	@Override
	public phonebookStatisticNfy decode(String in, byte[] rawBytes)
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
				case XmlPullParser.START_DOCUMENT:
					break;
				
				case XmlPullParser.START_TAG:
					// url
					if ("ur".equals(name))
					{
						// nextText returns the text and leaves the parser on the end tag. A
						// repeated "ur" overwrites the earlier value.
						this.url = parser.nextText();
					}
					
					// statistic
					else if ("sc".equals(name))
					{
						// A new record is built for each "sc", and it replaces any earlier one.
						this.statistic = new SmsRecord().readXml(parser, rawBytes);
					}
					
					// other
					else
					{
					    // Any other start tag is handed to skipToEndTag.
					    skipToEndTag(parser);
					}
					break;
					
				case XmlPullParser.END_TAG:
					break;
					
				case XmlPullParser.TEXT:
					break;
			}
			
			event = parser.next();
		}
		
		return this;
	}
	
	
	public String getUrl()
	{
		return this.url;
	}
	
	public SmsRecord getStatistic()
	{
		return this.statistic;
	}
	

}
