/*
 * Builds and parses a request made of an optional user name (ur), contact name (ct) and row count
 * (re) inside the envelope's by element. readString emits only the parts that are set. decode
 * fills whichever of those elements it finds and leaves the others at their defaults.
 */
package com.tordavio.android.gmip.data.ump;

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

public class getRelationBuddyReq extends Packet implements Transport {

    private String userName;
    /**
     * Null strings are left out of the XML, so decode keeps them null when their element is
     * absent.
     */
    private String contactName;
    // Integer.MAX_VALUE means the value is not set and is left out of the XML
    private int rowCount = Integer.MAX_VALUE;;

    @Override
    public String readString() throws IOException {
		ByteArrayOutputStream bos;
		bos = new ByteArrayOutputStream();
		
	    XmlSerializer xmld = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		xmld.setOutput(sw);
	    xmld.startDocument("UTF-8", false);
	    xmld.startTag("", "envelope");

	    writeHeader(xmld);
        
	    xmld.startTag("", "by");
	    
	    if (userName != null)
	    {
        	xmld.startTag("", "ur");
	    	xmld.text(userName);
	        xmld.endTag("", "ur");
	    }
	    
	    if (contactName != null)
	    {
        	xmld.startTag("", "ct");
	    	xmld.text(contactName);
	        xmld.endTag("", "ct");
	    }
        
        // rowCount goes in an re element; for example, setRowCount(50) writes <re>50</re> and
        // getRowCount() returns 50 after decoding, while an absent re leaves Integer.MAX_VALUE.
        if (Integer.MAX_VALUE != rowCount)
        {
        	xmld.startTag("", "re");
	    	xmld.text(String.valueOf(rowCount));
	        xmld.endTag("", "re");
        }
        
        xmld.endTag("", "by");
        xmld.endTag("", "envelope");
        xmld.endDocument();
        // bos receives no writes in this class, so the raw bytes set here are empty.
        setRawBytes(bos.toByteArray());
        return sw.toString();
    }

    public void setRowCount(int rowCount)
	{
		this.rowCount = rowCount;
	}

    public void setUserName(String userName)
	{
		this.userName = userName;
	}

    public void setContactName(String contactName)
	{
		this.contactName = contactName;
	}

	@Override
	public getRelationBuddyReq decode(String dataRaw, byte[] data) throws IOException,
	XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(dataRaw.getBytes()), "utf-8");
		int eventType;
		String eleName;
		eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			eleName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("ur".equals(eleName)) {
					userName = parser.nextText();
				}
				else if ("ct".equals(eleName)) {
					// nextText returns the element text and throws XmlPullParserException if the
					// element contains child tags.
					contactName = parser.nextText();
				}				
				else if ("re".equals(eleName)) {
					// Text that Integer.valueOf can't parse throws NumberFormatException, leaving
					// the fields read so far in place.
					rowCount = Integer.valueOf(parser.nextText());
				}				
				else
					skipToEndTag(parser);
				break;
			}
			eventType = parser.next();
		}
		return this;		
	}

	public String getUserName()
	{
		return userName;
	}

	public String getContactName()
	{
		return contactName;
	}

	public int getRowCount()
	{
		return rowCount;
	}
}
