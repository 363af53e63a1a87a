/*
 * Request for a page of skins, with optional filters. Inside the envelope's by body it sends a
 * user token (ur), title (te), skin serial (sn), start index (st) and page size (pe). readString
 * writes the header and then each field that is set, in that order, and decode parses the same
 * tags back from the text. Strings use null and the two integers use Integer.MAX_VALUE as the
 * unset marker, so the constructor primes both integers. Unlike the skin-info request, sn here
 * carries text, not a number.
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

public class getSkinListReq extends Packet implements Transport{

	private String userToken;
	private String title;
	/**
	 * This is stored and sent as text and never parsed as a number, even though its tag is sn.
	 */
	private String skinSerial;
	private int startIndex;
	private int pageSize;
	
	public getSkinListReq()
	{
		// These keep both integers out of the request until they are set. A default of 0 would
		// otherwise be sent as a real start index and page size.
		startIndex = Integer.MAX_VALUE;
		pageSize = Integer.MAX_VALUE;
	}
	
	@Override
	public String readString() throws IOException {
		String text = null;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
        serializer.startDocument("UTF-8", false);
        serializer.startTag("", "envelope");
         
        writeHeader(serializer);
         
        serializer.startTag("", "by");
        if(userToken != null)
		{
        	serializer.startTag("", "ur");
			serializer.text(userToken);
        	serializer.endTag("", "ur");
		}
        if(title != null)
        {
        	serializer.startTag("", "te");
        	serializer.text(title);
        	serializer.endTag("", "te");
        }
        if(skinSerial != null)
        {
        	serializer.startTag("", "sn");
        	serializer.text(skinSerial);
        	serializer.endTag("", "sn");
        }
        // Example: setStartIndex(0) and setPageSize(20) send st with 0 and pe with 20. Leaving
        // pageSize unset omits pe entirely.
        if(Integer.MAX_VALUE != startIndex)
        {
        	serializer.startTag("", "st");
        	serializer.text(String.valueOf(startIndex));
        	serializer.endTag("", "st");
        }
        if(Integer.MAX_VALUE != pageSize)
        {
        	serializer.startTag("", "pe");
        	serializer.text(String.valueOf(pageSize));
        	serializer.endTag("", "pe");
        }
        
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
         
        serializer.endDocument();
        // No field writes to bout, so the stored raw bytes are an empty array.
        setRawBytes(bout.toByteArray());
       
        text = writer.toString();
        return text;
	}

	public void setStartIndex(int v)
	{
		this.startIndex = v;
	}
	
	public void setUserToken(String userToken)
	{
		this.userToken = userToken;
	}
	
	public void setPageSize(int v)
	{
		this.pageSize = v;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public getSkinListReq decode(String rawString, byte[] rawBytes)
			throws IOException, XmlPullParserException {
		
		String tagName = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        
        parser.setInput(new ByteArrayInputStream(rawString.getBytes()), "utf-8");
        
        // Tags are matched at any depth, and a repeated tag overwrites the earlier value. A field
        // with no tag in the text keeps its prior value or its sentinel.
        for (int PARSER_EVENTCODE = parser.next(); PARSER_EVENTCODE != XmlPullParser.END_DOCUMENT; PARSER_EVENTCODE = parser.next())
        {
        	tagName = parser.getName();
        	
            switch(PARSER_EVENTCODE)
            {
            case XmlPullParser.START_TAG:         	
            	if("ur".equals(tagName))
            	{
            		this.userToken = parser.nextText();
            	}
            	else if("te".equals(tagName))
                {
            		this.title = parser.nextText();
                }
            	else if("sn".equals(tagName))
                {
            		this.skinSerial = parser.nextText();
                }
            	else if("st".equals(tagName))
                {
            		// Empty or non-numeric text makes Integer.valueOf throw NumberFormatException.
            		// Decoding stops, and the fields read earlier stay set.
            		this.startIndex = Integer.valueOf(parser.nextText());
                }
            	else if("pe".equals(tagName))
                {
            		this.pageSize = Integer.valueOf(parser.nextText());
                }
            	else 
            		skipToEndTag(parser);
            	
            	break;
            default:
            	break;
            }
        }
		
		
		return this;
	}

	public void setSkinSerial(String skinSerial) {
		this.skinSerial = skinSerial;
	}

	public String getUserToken()
	{
		return this.userToken;
	}
	public String getTitle() {
		return title;
	}

	public String getSkinSerial() {
		return skinSerial;
	}

	/**
	 * Returns Integer.MAX_VALUE when no start index was set or read.
	 */
	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * Returns Integer.MAX_VALUE when no page size was set or read.
	 */
	public int getPageSize() {
		return pageSize;
	}

}
