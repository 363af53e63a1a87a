/*
 * Models a reply carrying an optional structured result, an optional plain-text status and a list
 * of Article entries, and converts it to and from an XML envelope. readString writes the inherited
 * header and a "by" body containing "rt", then one "rl" per entry, then "r0", skipping whatever is
 * null or empty. Raw bytes produced by nested writers collect in one buffer, which is stored with
 * setRawBytes. decode rebuilds the fields from elements matched by name, giving each nested
 * readXml the received raw bytes.
 */
package com.tordavio.android.gmip.data.misc;

import android.util.Xml;

import com.tordavio.android.gmip.data.Article;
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

public class getSvrAddrListRep extends Packet
    implements Transport
{

	private ResultCode returnInfo;
	
	/**
	 * String status sent as "r0". It is separate from the ResultCode sent as "rt", and each is
	 * written only when non-null.
	 */
	private String resultCode;
	
	/**
	 * Untyped list: each entry is cast to Article when writing, so any other type fails with
	 * ClassCastException. It stays null after decode when no "rl" element arrives.
	 */
	private List items;
	
	@Override
	public String readString()
		throws IOException
	{
		// Shared sink for binary data appended by the nested writeXml calls. Its bytes are handed
		// to setRawBytes after the body is complete.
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
		
		
		// For example, a two-entry list yields two consecutive "rl" elements between "rt" and
		// "r0". A null or empty list yields none.
		if (items != null && items.size() > 0)
		{
			for (int i = 0; i < items.size(); i++)
			{
				Article el = (Article)(items.get(i));
				xml.startTag("", "rl");
				el.writeXml(xml, rawOut);
				xml.endTag("", "rl");
			}
		}
		
		if (this.resultCode != null)
		{
			xml.startTag("", "r0");
			xml.text(this.resultCode);
			xml.endTag("", "r0");
					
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
	
	public void setResultCode(String resCode) {
        this.resultCode = resCode;
    }
	
	public void setItems(List l) {
        this.items = l;
    }
	

	@Override
	public getSvrAddrListRep decode(String in, byte[] rawBytes)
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
					else if ("rl".equals(name))
					{
						// The list is allocated on the first "rl" only and is never cleared, so
						// repeated decodes into one object append.
						if (this.items == null)
						{
							this.items = new ArrayList();
						}	
						Article el = new Article().readXml(parser, rawBytes);
						this.items.add(el);
					}
					else if ("r0".equals(name))
					{
						// nextText returns the text and stops on the end tag, which keeps the
						// parser aligned for the next() below.
						this.resultCode = parser.nextText();
					}
					else
					{
					    // Every start tag not named "rt", "rl" or "r0" goes to skipToEndTag.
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
	
	public String getResultCode()
	{
		return this.resultCode;
	}
}
