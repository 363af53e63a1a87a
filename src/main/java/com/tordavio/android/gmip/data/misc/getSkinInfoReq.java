/*
 * Request for one skin's details, sending a user token as ur and the skin's serial number as sn.
 * readString writes the header and each field that is set. decode reads the fields back from the
 * text and parses sn as an integer. serialNumber uses Integer.MAX_VALUE to mean unset, so the
 * constructor primes it and readString skips it while it holds that value.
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

public class getSkinInfoReq extends Packet implements Transport {

	private String userToken;
	private int serialNumber;
	
	public getSkinInfoReq()
	{
		// Without this, the default 0 would count as a real serial number and would always be
		// sent.
		serialNumber = Integer.MAX_VALUE;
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
        // Example: a fresh request with only a token set sends ur alone; after setSerialNumber(42)
        // it also sends sn with the text 42.
        if(Integer.MAX_VALUE != serialNumber)
        {
        	serializer.startTag("", "sn");
        	serializer.text(String.valueOf(serialNumber));
        	serializer.endTag("", "sn");
        }
        
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
         
        serializer.endDocument();
        // No field writes to bout, so the stored raw bytes are an empty array.
        setRawBytes(bout.toByteArray());
       
        text = writer.toString();
        return text;
	}

	public void setSerialNumber(int serialNumber)
	{
		this.serialNumber = serialNumber;
	}
	
	public void setUserToken(String userToken)
	{
		this.userToken = userToken;
	}
	
	
	@Override
	public getSkinInfoReq decode(String rawString, byte[] rawBytes)
			throws IOException, XmlPullParserException {
		
		String tagName = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        
        parser.setInput(new ByteArrayInputStream(rawString.getBytes()), "utf-8");
        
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
            	else if("sn".equals(tagName))
                {
            		// Empty or non-numeric text makes Integer.valueOf throw NumberFormatException.
            		// Decoding then ends, and the fields read before it stay set.
            		this.serialNumber = Integer.valueOf(parser.nextText());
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


	public String getUserToken() {
		return userToken;
	}


	public int getSerialNumber() {
		return serialNumber;
	}

	
}
