/*
 * Reply packet for binding a phone number to a user, carrying only a result code. readString wraps
 * the header and an optional rt element in the envelope and by body. ResultCode.writeXml fills the
 * rt element, and whatever that call wrote to the side stream is saved as the raw bytes. decode
 * scans the text and builds a new ResultCode from the rt element, passing the raw bytes along.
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

public class bindUserPhoneRep extends Packet implements Transport {

	private ResultCode result;
	
	public bindUserPhoneRep()
	{
		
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
        
        // With no result, the by element is written empty.
        if(result != null)
		{
			serializer.startTag("", "rt");
			result.writeXml(serializer, bout);
			serializer.endTag("", "rt");
			
		}
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
         
        serializer.endDocument();
        // This runs after the document is closed, so it holds every byte ResultCode wrote to bout.
        setRawBytes(bout.toByteArray());
       
        text = writer.toString();
        return text;
	}

	public void setResult(ResultCode result)
	{
		this.result = result;
	}
	
	
	@Override
	public bindUserPhoneRep decode(String rawString, byte[] rawBytes)
			throws IOException, XmlPullParserException {
		String tagName = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        
        parser.setInput(new ByteArrayInputStream(rawString.getBytes()), "utf-8");
        
        // The loop runs to the end of the document, so a second rt element would replace the first
        // result.
        for (int PARSER_EVENTCODE = parser.next(); PARSER_EVENTCODE != XmlPullParser.END_DOCUMENT; PARSER_EVENTCODE = parser.next())
        {
        	tagName = parser.getName();
        	
            switch(PARSER_EVENTCODE)
            {
            case XmlPullParser.START_TAG:         	
            	if("rt".equals(tagName))
            	{
            		this.result = new ResultCode().readXml(parser, rawBytes);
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

	public ResultCode getResult() {
		return result;
	}
	
}
