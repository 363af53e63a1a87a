/*
 * Builds and parses a contact list request. readString writes an envelope whose by element holds
 * the optional user name (ur) and limit (lt). decode reads those two elements back into the
 * fields. A field left at its unset value is omitted from the XML.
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

public class getContactListReq extends Packet implements Transport {

    // Integer.MAX_VALUE means the value is not set and is left out of the XML
    private int limit = Integer.MAX_VALUE;;
    /**
     * A null userName means no ur element is written.
     */
    private String userName;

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
        
        // For example, setLimit(20) gives <lt>20</lt>; a limit explicitly set to Integer.MAX_VALUE
        // can't be told apart from unset and is dropped.
        if (Integer.MAX_VALUE != limit)
        {
        	xmld.startTag("", "lt");
	    	xmld.text(String.valueOf(limit));
	        xmld.endTag("", "lt");
        }
        
        xmld.endTag("", "by");
        xmld.endTag("", "envelope");
        xmld.endDocument();
        // Nothing in this method writes to bos, so the raw bytes set here are a zero-length array.
        setRawBytes(bos.toByteArray());
        return sw.toString();
    }

    public void setLimit(int limit)
	{
		this.limit = limit;
	}

    public void setUserName(String userName)
	{
		this.userName = userName;
	}

	@Override
	public getContactListReq decode(String dataRaw, byte[] data) throws IOException,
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
				else if ("lt".equals(eleName)) {
					// Non-numeric or out-of-range text makes Integer.valueOf throw
					// NumberFormatException, which ends decode with the fields partly filled.
					limit = Integer.valueOf(parser.nextText());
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

	public int getLimit()
	{
		return limit;
	}
}
