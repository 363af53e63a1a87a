/*
 * Request that asks to bind a phone number to a user account. It sends the user token as ur and
 * the number as ah inside the envelope's by body. readString writes the header and whichever of
 * the two fields are non-null. decode parses the text and fills the fields from ur and ah tags.
 * Both values are plain text, so no binary side data goes with this packet.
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

public class bindUserPhoneReq extends Packet implements Transport{

	/**
	 * Sent as the ur element. A null value leaves the element out.
	 */
	private String userToken;
	private String phoneNumber; // the phone number which want to bind to the user account.
	
	
	public bindUserPhoneReq()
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
        // A null field is omitted rather than sent empty, so decode leaves the matching field null
        // on the other side.
        if(userToken != null)
		{
        	serializer.startTag("", "ur");
			serializer.text(userToken);
        	serializer.endTag("", "ur");
		}
        if(phoneNumber != null)
        {
        	serializer.startTag("", "ah");
        	serializer.text(phoneNumber);
        	serializer.endTag("", "ah");
        }
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
         
        serializer.endDocument();
        // Nothing in this body writes to bout, so the stored raw bytes are an empty array.
        setRawBytes(bout.toByteArray());
       
        text = writer.toString();
        return text;
	}

	public void setUserToken(String userToken)
	{
		this.userToken = userToken;
	}
	
	
	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}
	@Override
	public bindUserPhoneReq decode(String rawString, byte[] rawBytes)
			throws IOException, XmlPullParserException {
		
		// rawBytes is not read here, since neither field refers to side data.
		String tagName = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        
        parser.setInput(new ByteArrayInputStream(rawString.getBytes()), "utf-8");
        
        // Tag names are matched at any depth, and a repeated ur or ah overwrites the earlier
        // value.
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
            	else if("ah".equals(tagName))
                {
            		this.phoneNumber = parser.nextText();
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

	public String getPhoneNumber() {
		return phoneNumber;
	}

}
