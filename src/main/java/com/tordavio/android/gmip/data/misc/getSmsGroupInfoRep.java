/*
 * Models a reply holding an optional result record and a list of SkinGroup entries, and converts
 * it to and from an XML envelope. readString writes the envelope, the inherited header and a "by"
 * body with an "rt" element and then one "ss" element per list entry. Nested writers share one
 * byte buffer, and its contents are stored with setRawBytes once the body is written. decode walks
 * the text with a pull parser and fills the same fields, handing each nested element and the
 * received raw bytes to that type's readXml.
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
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class getSmsGroupInfoRep extends Packet implements Transport
{
	private ResultCode returnInfo;
	
	/**
	 * Untyped list: readString casts each entry to SkinGroup, so an entry of any other type throws
	 * ClassCastException. It stays null after decode if no "ss" element arrives.
	 */
	private List items;
	
	@Override
	public String readString()
		throws IOException
	{
		// Nested writeXml calls may append binary data here rather than into the XML text. The
		// buffer's contents become the packet's raw bytes at the end.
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
		
		
		// A null or empty list writes no "ss" elements, so a fresh object decoding the result
		// reports getItems() as null, not as an empty list.
		if (items != null && items.size() > 0)
		{
			for (int i = 0; i < items.size(); i++)
			{
				SkinGroup el = (SkinGroup)(items.get(i));
				xml.startTag("", "ss");
				el.writeXml(xml, rawOut);
				xml.endTag("", "ss");
			}
		}
		
		xml.endTag("", "by");
		
		xml.endTag("", "envelope");
		xml.endDocument();
		
		// The raw bytes are replaced on every call, so they always match the most recent
		// readString output.
		this.setRawBytes(rawOut.toByteArray());
		return writer.toString();
	}
	
	public void setReturnInfo(ResultCode info) {
        this.returnInfo = info;
    }
	
	public void setItems(List l) {
        this.items = l;
    }
	

	@Override
	public getSmsGroupInfoRep decode(String in, byte[] rawBytes)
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
						// The list is created lazily and only appended to, so decoding into an
						// object that already holds items adds to them instead of replacing them.
						if (this.items == null)
						{
							this.items = new ArrayList();
						}	
						SkinGroup el = new SkinGroup().readXml(parser, rawBytes);
						this.items.add(el);
					}
					else
					{
					    // Every start tag other than "rt" and "ss" is passed to skipToEndTag.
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
	
	
	public List getItems()
	{
		return this.items;
	}
	

	
}
