/*
 * Moves a reply listing ContactDetail relations between Java fields and an XML envelope.
 * readString writes an optional rt result element followed by one byLt element per item in
 * relations. Both kinds write their parts into one byte stream that becomes the raw bytes. decode
 * walks the XML and rebuilds result and relations from it and the given byte array.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class getRelationBuddyRep extends Packet implements Transport {

    private ResultCode result;
    /**
     * Raw list that must contain only ContactDetail objects, or readString fails with
     * ClassCastException; the setter and getter share the list object itself.
     */
    private List relations;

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
	    
	    // A null or empty list writes no byLt element, and decoding such XML leaves relations null
	    // rather than empty.
	    if (relations != null && relations.size() > 0)
	    {
	    	ContactDetail val;
	    	Iterator it = relations.iterator();
	    	while (it.hasNext())
	    	{
	    		val = (ContactDetail)it.next();
			    xmld.startTag("", "byLt");
		    	val.writeXml(xmld, bos);
			    xmld.endTag("", "byLt");
	    	}
	    }
	    
        xmld.endTag("", "by");
        xmld.endTag("", "envelope");
        xmld.endDocument();
        setRawBytes(bos.toByteArray());
        return sw.toString();
    }

    public void setHeader(ResultCode header)
	{
		result = header;
	}

    public void setRelations(List relations)
	{
		this.relations = relations;
	}

	@Override
	public getRelationBuddyRep decode(String dataRaw, byte[] data) throws IOException,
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
				else if ("byLt".equals(eleName)) {
					// The list is created on the first byLt and never cleared, so a second decode
					// on the same instance appends to the earlier items.
					if (relations == null)
						relations = new ArrayList();
					relations.add(new ContactDetail().readXml(parser, data));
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

	public List getRelations()
	{
		return relations;
	}
}
