/*
 * Carries a reply with a result code and one stranger's contact details. readString serializes
 * them to an XML envelope and decode rebuilds them. ResultCode and ContactDetail each write their
 * own XML inside rt and ur elements and share the byte stream. decode hands the parser and the
 * byte array to their readXml methods.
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

public class getStrangerInfoRep extends Packet implements Transport {

    private ResultCode result;
    /**
     * A null stranger means no ur element is written; the setter stores the caller's object
     * itself.
     */
    private ContactDetail stranger;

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
	    
	    if (result != null)
	    {
		    xmld.startTag("", "rt");
        	result.writeXml(xmld, bos);
		    xmld.endTag("", "rt");
	    }
	    
	    // This is written after rt, so anything stranger puts into bos follows the result's bytes.
	    if (stranger != null)
	    {
        	xmld.startTag("", "ur");
	    	stranger.writeXml(xmld, bos);
	        xmld.endTag("", "ur");
	    }
        
        xmld.endTag("", "by");
        xmld.endTag("", "envelope");
        xmld.endDocument();
        // Whatever result and stranger write into bos ends up in the raw bytes set here.
        setRawBytes(bos.toByteArray());
        return sw.toString();
    }

    public void setHeader(ResultCode header)
	{
		result = header;
	}

    public void setStranger(ContactDetail stranger)
	{
		this.stranger = stranger;
	}

	@Override
	public getStrangerInfoRep decode(String dataRaw, byte[] data) throws IOException,
	XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(dataRaw.getBytes()), "utf-8");
		int eventType;
		String eleName;
		// Only START_TAG events are acted on; text and end tags fall through the switch, and the
		// loop moves on until END_DOCUMENT.
		eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			eleName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("rt".equals(eleName)) {
					result = new ResultCode().readXml(parser, data);
				}
				else if ("ur".equals(eleName)) {
					// Each ur start replaces the previous value, so when several ur elements
					// arrive the last one wins.
					stranger = new ContactDetail().readXml(parser, data);
				}				
				else
					skipToEndTag(parser);
				break;
			}
			eventType = parser.next();
		}
		return this;
	}

	public ResultCode getResult()
	{
		return result;
	}

	public ContactDetail getStranger()
	{
		return stranger;
	}
}
