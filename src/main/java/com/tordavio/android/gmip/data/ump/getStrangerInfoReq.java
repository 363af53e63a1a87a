/*
 * Builds and parses a search request holding an optional search key (sr) and limit (an) inside the
 * envelope's by element. readString omits whichever is unset, and decode fills whichever is
 * present.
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

public class getStrangerInfoReq extends Packet implements Transport {

    // Integer.MAX_VALUE means the value is not set and is left out of the XML
    private int limit = Integer.MAX_VALUE;;
    /**
     * A null searchKey means no sr element is written and, after decode, that none was received.
     */
    private String searchKey;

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
	    
	    if (searchKey != null)
	    {
        	xmld.startTag("", "sr");
	    	xmld.text(searchKey);
	        xmld.endTag("", "sr");
	    }
        
        // Example: setLimit(10) writes <an>10</an>; leaving the default or passing
        // Integer.MAX_VALUE writes nothing.
        if (Integer.MAX_VALUE != limit)
        {
        	xmld.startTag("", "an");
	    	xmld.text(String.valueOf(limit));
	        xmld.endTag("", "an");
        }
        
        xmld.endTag("", "by");
        xmld.endTag("", "envelope");
        xmld.endDocument();
        // Nothing writes into bos here, so the raw bytes are a zero-length array.
        setRawBytes(bos.toByteArray());
        return sw.toString();
    }

    public void setLimit(int limit)
	{
		this.limit = limit;
	}

    public void setSearchKey(String searchKey)
	{
		this.searchKey = searchKey;
	}

	@Override
	public getStrangerInfoReq decode(String dataRaw, byte[] data) throws IOException,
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
				if ("sr".equals(eleName)) {
					// Matched tags are read with nextText, which consumes through their end tag,
					// so the following next() call moves past them.
					searchKey = parser.nextText();
				}
				else if ("an".equals(eleName)) {
					// Non-numeric text throws NumberFormatException from Integer.valueOf and
					// aborts the decode.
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

	public String getSearchKey()
	{
		return searchKey;
	}

	public int getLimit()
	{
		return limit;
	}
}
