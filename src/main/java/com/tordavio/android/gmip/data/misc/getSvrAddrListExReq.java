/*
 * Models a request with a platform, carrier, key, maximum count and level, and converts it to and
 * from an XML envelope. readString writes the inherited header and a "by" body with one element
 * for each field that is set, in the order "pl", "ct", "ctBd", "le", "ey". decode matches those
 * elements by name in any order. Strings count as unset when null, and ints when equal to
 * Integer.MAX_VALUE. No nested writer uses the byte buffer, so the stored raw bytes are an empty
 * array.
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

public class getSvrAddrListExReq extends Packet
    implements Transport
{

    /**
     * A null platform, carrier or key is left out of the output entirely, not sent as an empty
     * element.
     */
    private String platform;
    
    private String carrier;
    
    private String key;
    
    /**
     * Integer.MAX_VALUE is the unset marker for both ints. Calling setMaxCount(2147483647)
     * therefore suppresses "ctBd" rather than sending that number.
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
		
		// Only a set count is written, in decimal. For example, 50 becomes the text "50".
		if (Integer.MAX_VALUE != this.maxCount)
		{
			xml.startTag("", "ctBd");
			xml.text(String.valueOf(this.maxCount));
			xml.endTag("", "ctBd");
					
		}
		
		if (Integer.MAX_VALUE != this.level)
		{
			xml.startTag("", "le");
			xml.text(String.valueOf(this.level));
			xml.endTag("", "le");
					
		}
		
		// The key is written last, after the level, and only when it is non-null.
		if (this.key != null)
		{
			xml.startTag("", "ey");
			xml.text(this.key);
			xml.endTag("", "ey");
					
		}					
		
		xml.endTag("", "by");
		
		
		xml.endTag("", "envelope");
		xml.endDocument();
		
		// Nothing was written to rawOut, so this stores a zero-length array.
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
	public getSvrAddrListExReq decode(String in, byte[] rawBytes)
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
						// Non-numeric text throws NumberFormatException out of decode. Text of
						// exactly "2147483647" decodes back to the unset state.
						this.maxCount = Integer.valueOf(parser.nextText());
					}
					else if ("le".equals(name))
					{
						// The level follows the same rule as the count: text must parse as an int,
						// and the maximum int value means unset.
						this.level = Integer.valueOf(parser.nextText());
					}
					else if ("ey".equals(name))
					{
						this.key = parser.nextText();
					}
					else
					{
					    // Every start tag other than the five field names is passed to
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
	
	/**
	 * Null clears the key, so readString will omit "ey".
	 */
	public void setKey(String key)
	{
		this.key = key;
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
	
	public String getKey()
	{
		return this.key;
	}
	
}
