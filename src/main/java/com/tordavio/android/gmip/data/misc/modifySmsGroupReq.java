/*
 * Models a request carrying one optional SkinGroup, and converts it to and from an XML envelope.
 * readString writes the inherited header and a "by" body with an "ss" element that the group fills
 * through its own writeXml. That writer receives the byte buffer, whose contents are stored with
 * setRawBytes. decode rebuilds the group from the "ss" element, passing along the received raw
 * bytes.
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

public class modifySmsGroupReq extends Packet implements Transport
{
	
	/**
	 * Null means no group: readString then writes an empty "by" body.
	 */
	private SkinGroup item;

	
	@Override
	public String readString()
		throws IOException
	{
		// Only the group's writeXml can append here, so the raw bytes are empty when item is null.
		ByteArrayOutputStream rawOut = new ByteArrayOutputStream();
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		xml.setOutput(writer);
		xml.startDocument("UTF-8", false);
		xml.startTag("", "envelope");
		
		writeHeader(xml);
		
		xml.startTag("", "by");
		
		if (this.item != null)
		{
			xml.startTag("", "ss");
			this.item.writeXml(xml, rawOut);
			xml.endTag("", "ss");
		}
		
		xml.endTag("", "by");
		
		
		xml.endTag("", "envelope");
		xml.endDocument();
		
		// The raw bytes are overwritten on each call to match the latest output.
		this.setRawBytes(rawOut.toByteArray());
		return writer.toString();
	}
	
	
	public void setItem(SkinGroup item_) {
        this.item = item_;
    }
	

	@Override
	public modifySmsGroupReq decode(String in, byte[] rawBytes)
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
						// Each "ss" creates a new SkinGroup and replaces the field, so with
						// repeated elements the last one wins.
						this.item = new SkinGroup().readXml(parser, rawBytes);
					}
					else
					{
					    // Every start tag other than "ss" is passed to skipToEndTag.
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
	
	
	public SkinGroup getItem()
	{
		return this.item;
	}

}
