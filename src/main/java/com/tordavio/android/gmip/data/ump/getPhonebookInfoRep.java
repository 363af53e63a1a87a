/*
 * Holds a phonebook-info reply and converts it to and from an XML envelope. readString writes the
 * optional result code followed by up to five numeric fields inside a by element, and decode reads
 * any of them back in whatever order they appear. Each numeric field uses its type's MAX_VALUE as
 * the not-set marker. An unset field is therefore omitted on write, and it keeps that marker after
 * decode when its tag is absent.
 */
package com.tordavio.android.gmip.data.ump;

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

public class getPhonebookInfoRep extends Packet implements Transport {

    // MAX_VALUE means the value is not set and is left out of the XML
    private int version = Integer.MAX_VALUE;;
    /**
     * Long.MAX_VALUE plays the same not-set role for the two long fields, lastUpdate and
     * contactTimestamp.
     */
    private long lastUpdate = Long.MAX_VALUE;;
    private ResultCode result;
    private int contactCount = Integer.MAX_VALUE;;
    private long contactTimestamp = Long.MAX_VALUE;;
    private int smallCount = Integer.MAX_VALUE;;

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
	    
	    // Only result writes through bos; when it is null, the raw bytes end up empty.
	    if (result != null)
	    {
		    xmld.startTag("", "rt");
        	result.writeXml(xmld, bos);
		    xmld.endTag("", "rt");
	    }
        
        // Elements are written in a fixed order (rt, vn, ct, bySm, lt, ctTe), which differs from
        // the order of the fields and setters; decode does not depend on it.
        if (Integer.MAX_VALUE != version)
        {
        	xmld.startTag("", "vn");
	    	xmld.text(String.valueOf(version));
	        xmld.endTag("", "vn");
        }
        
        if (Integer.MAX_VALUE != contactCount)
        {
        	xmld.startTag("", "ct");
	    	xmld.text(String.valueOf(contactCount));
	        xmld.endTag("", "ct");
        }
        
        if (Integer.MAX_VALUE != smallCount)
        {
        	xmld.startTag("", "bySm");
	    	xmld.text(String.valueOf(smallCount));
	        xmld.endTag("", "bySm");
        }
        
        // Example: setLastUpdate(1000) writes <lt>1000</lt>, and decoding that gives
        // getLastUpdate() == 1000; without the call the element is absent and the getter returns
        // Long.MAX_VALUE.
        if (Long.MAX_VALUE != lastUpdate)
        {
        	xmld.startTag("", "lt");
	    	xmld.text(String.valueOf(lastUpdate));
	        xmld.endTag("", "lt");
        }
        
        if (Long.MAX_VALUE != contactTimestamp)
        {
        	xmld.startTag("", "ctTe");
	    	xmld.text(String.valueOf(contactTimestamp));
	        xmld.endTag("", "ctTe");
        }
        
        xmld.endTag("", "by");
        xmld.endTag("", "envelope");
        xmld.endDocument();
        setRawBytes(bos.toByteArray());
        return sw.toString();
    }

    public void setVersion(int version)
	{
		this.version = version;
	}

    public void setLastUpdate(long lastUpdate)
	{
		this.lastUpdate = lastUpdate;
	}

    public void setHeader(ResultCode header)
	{
		result = header;
	}

    public void setContactCount(int contactCount)
	{
		this.contactCount = contactCount;
	}

    public void setContactTimestamp(long contactTimestamp)
	{
		this.contactTimestamp = contactTimestamp;
	}

	@Override
	public getPhonebookInfoRep decode(String dataRaw, byte[] data) throws IOException,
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
				if ("rt".equals(eleName)) {
					result = new ResultCode().readXml(parser, data);
				}
				else if ("vn".equals(eleName)) {
					version = Integer.valueOf(parser.nextText());
				}				
				else if ("ct".equals(eleName)) {
					// In this message, ct carries the contact count as an integer, not a contact
					// element.
					contactCount = Integer.valueOf(parser.nextText());
				}				
				else if ("bySm".equals(eleName)) {
					smallCount = Integer.valueOf(parser.nextText());
				}				
				else if ("lt".equals(eleName)) {
					// Long.valueOf accepts the full long range; text that is not a number throws
					// NumberFormatException and stops decoding.
					lastUpdate = Long.valueOf(parser.nextText());
				}				
				else if ("ctTe".equals(eleName)) {
					contactTimestamp = Long.valueOf(parser.nextText());
				}				
				else
					skipToEndTag(parser);
				break;
			}
			eventType = parser.next();
		}
		return this;
	}

    public void setSmallCount(int smallCount)
	{
		this.smallCount = smallCount;
	}

	public ResultCode getResult()
	{
		return result;
	}

	public int getVersion()
	{
		return version;
	}

	public int getContactCount()
	{
		return contactCount;
	}

	public int getSmallCount()
	{
		return smallCount;
	}

	public long getLastUpdate()
	{
		return lastUpdate;
	}

	public long getContactTimestamp()
	{
		return contactTimestamp;
	}
}
