/*
 * Models a reply holding an optional result record and a single optional SkinGroup, and converts
 * it to and from an XML envelope. readString writes the inherited header and a "by" body with "rt"
 * then "ss", each only when non-null. Binary data from both nested writers collects in one buffer
 * that is stored with setRawBytes. decode fills the same two fields from elements matched by name,
 * passing the received raw bytes to each nested readXml.
 */
package com.tordavio.android.gmip.data.misc;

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

public class modifySmsGroupRep extends Packet implements Transport
{

	private ResultCode returnInfo;
	
	/**
	 * Holds one group only. If the input has several "ss" elements, decode keeps the last.
	 */
	private SkinGroup item;
	
	
	@Override
	public String readString()
		throws IOException
	{
		// Both nested writeXml calls may append to this buffer. It ends up as the packet's raw
		// bytes.
		ByteArrayOutputStream rawOut = new ByteArrayOutputStream();
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		xml.setOutput(writer);
		xml.startDocument("UTF-8", false);
		xml.startTag("", "envelope");
		
		writeHeader(xml);
		
		xml.startTag("", "by");
		
		if (this.returnInfo != null)
		{
			xml.startTag("", "rt");
			this.returnInfo.writeXml(xml, rawOut);
			xml.endTag("", "rt");
		}
		
		// A null item is omitted, so a fresh object decoding the result reports getItem() as null.
		if (this.item != null)
		{
			xml.startTag("", "ss");
			this.item.writeXml(xml, rawOut);
			xml.endTag("", "ss");
		}
		
		xml.endTag("", "by");
		
		
		xml.endTag("", "envelope");
		xml.endDocument();
		
		this.setRawBytes(rawOut.toByteArray());
		return writer.toString();
	}
	
	public void setReturnInfo(ResultCode info) {
        this.returnInfo = info;
    }
	
	public void setItem(SkinGroup item_) {
        this.item = item_;
    }
	

	@Override
	public modifySmsGroupRep decode(String in, byte[] rawBytes)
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
					if ("rt".equals(name))
					{
						this.returnInfo = new ResultCode().readXml(parser, rawBytes);
					}
					else if ("ss".equals(name))
					{
						// This assignment replaces any earlier value, which is why a later "ss"
						// overrides an earlier one.
						this.item = new SkinGroup().readXml(parser, rawBytes);
					}
					else
					{
					    // Every start tag other than "rt" and "ss" goes to skipToEndTag.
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
	
	public ResultCode getReturnInfo()
	{
		return this.returnInfo;
	}
	
	
	public SkinGroup getItem()
	{
		return this.item;
	}

}
