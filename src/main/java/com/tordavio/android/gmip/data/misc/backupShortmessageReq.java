/*
 * Request packet that carries a list of SMS group items. readString writes an envelope holding the
 * header and a by body, with one ss element per item that the item's own writeXml fills. It then
 * stores whatever the items wrote to the shared byte stream as the packet's raw bytes. decode
 * reverses this: each ss start tag in the text becomes a new SmsGroupItem, read with the same raw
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class backupShortmessageReq extends Packet implements Transport{

	/**
	 * This is a raw list. readString casts every element to SmsGroupItem, so an element of any
	 * other type throws ClassCastException.
	 */
	private List shortMessages;
	
	public backupShortmessageReq()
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
        
        // A null or empty list still produces an empty by element.
        if(shortMessages != null && shortMessages.size() > 0)
    	{
    		for(Iterator iter = shortMessages.iterator(); iter.hasNext();)
    		{
    			serializer.startTag("", "ss");
    			((SmsGroupItem)iter.next()).writeXml(serializer, bout);
    			serializer.endTag("", "ss");
    		}
    	}
        
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
        
        serializer.endDocument();
        // This must come after all the items' writeXml calls, since they write into bout.
        setRawBytes(bout.toByteArray());
		
		
        text = writer.toString();
        return text;
		
	}
	
	
	public void setShortMessages(List shortMessages)
	{
		this.shortMessages = shortMessages;
	}
	

	@Override
	public backupShortmessageReq decode(String rawString, byte[] rawBytes)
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
            	if("ss".equals(tagName))
            	{
            		// The list is created lazily and never cleared, so decoding into an instance
            		// that already holds a list appends to it.
            		if(shortMessages == null)
            			shortMessages = new ArrayList();
            		shortMessages.add(new SmsGroupItem().readXml(parser, rawBytes));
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


	public List getShortMessages() {
		return shortMessages;
	}

}
