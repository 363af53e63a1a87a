/*
 * Models a request with a platform, carrier, maximum count and level, and converts it to and from
 * an XML envelope. readString writes the inherited header and a "by" body with "pl", "ct", "ctBd"
 * and "le", each only when its field is set. decode reads those elements back by name, in any
 * order. Null strings and ints equal to Integer.MAX_VALUE count as unset. No nested writer uses
 * the byte buffer, so the raw bytes stored are an empty array.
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

public class getSvrAddrListReq extends Packet
    implements Transport
{

    /**
     * Text fields, each written only when non-null.
     */
    private String platform;
    
    private String carrier;
    
    /**
     * Integer.MAX_VALUE marks each int as unset, so readString never emits that exact value.
     * setLevel(2147483647) leaves "le" out just as a fresh object does.
     */
    private int maxCount = Integer.MAX_VALUE;
    
    private int level = Integer.MAX_VALUE;
    
    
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
		
		if (this.platform != null)
		{
			xml.startTag("", "pl");
			xml.text(this.platform);
			xml.endTag("", "pl");
		}

		
		if (this.carrier != null)
		{
			xml.startTag("", "ct");
			xml.text(this.carrier);
			xml.endTag("", "ct");
					
		}				
		
		// Only a set count is written, in decimal. For example, 10 becomes "10".
		if (Integer.MAX_VALUE != this.maxCount)
		{
			xml.startTag("", "ctBd");
			xml.text(String.valueOf(this.maxCount));
			xml.endTag("", "ctBd");
					
		}
		
		// The level is checked independently of the count, so either can be sent without the
		// other.
		if (Integer.MAX_VALUE != this.level)
		{
			xml.startTag("", "le");
			xml.text(String.valueOf(this.level));
			xml.endTag("", "le");
					
		}				
		
		xml.endTag("", "by");
		
		
		xml.endTag("", "envelope");
		xml.endDocument();
		
		// rawOut receives nothing in this method, so a zero-length array is stored.
		this.setRawBytes(rawOut.toByteArray());
		return writer.toString();
	}
	
	
	public void setMaxCount(int count){
		this.maxCount = count;
	}
	
	public void setPlatform(String platform_){
		this.platform = platform_;
	}
	public void setLevel(int level_){
		this.level = level_;
	}
	public void setCarrier(String carrier_){
		this.carrier = carrier_;
	}
	
	@Override
	public getSvrAddrListReq decode(String in, byte[] rawBytes)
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
					if ("pl".equals(name))
					{
						this.platform = parser.nextText();
					}
					else if ("ct".equals(name))
					{
						this.carrier = parser.nextText();
					}
					else if ("ctBd".equals(name))
					{
						// The text must parse as an int, or NumberFormatException escapes decode.
						// Text of "2147483647" decodes to the unset state.
						this.maxCount = Integer.valueOf(parser.nextText());
					}
					else if ("le".equals(name))
					{
						// This has the same parsing rule and unset value as the count above.
						this.level = Integer.valueOf(parser.nextText());
					}
					else
					{
					    // Every start tag not among the four field names is passed to
					    // skipToEndTag.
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
	
	public String getPlatform()
	{
		return this.platform;
	}
	
	public String getCarrier()
	{
		return this.carrier;
	}
	
	public int getMaxCount()
	{
		return this.maxCount;
	}
	
	public int getLevel()
	{
		return this.level;
	}
}
