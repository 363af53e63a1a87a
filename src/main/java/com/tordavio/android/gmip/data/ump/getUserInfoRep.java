/*
 * Converts a user-info reply, made of a result code plus one user's ContactDetail, to an XML
 * envelope in readString and back in decode. Both parts are optional: null fields are omitted on
 * write, and fields whose elements are missing stay null after decode. Their own writeXml and
 * readXml methods produce and consume the nested XML, sharing the serializer and byte stream with
 * this class.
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

public class getUserInfoRep extends Packet implements Transport {

    private ResultCode result;
    private ContactDetail user;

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
	    
	    // The user goes in an ur element after rt; decode matches it by tag name, so order does
	    // not matter there.
	    if (user != null)
	    {
        	xmld.startTag("", "ur");
	    	user.writeXml(xmld, bos);
	        xmld.endTag("", "ur");
	    }
        
        xmld.endTag("", "by");
        xmld.endTag("", "envelope");
        xmld.endDocument();
        // bos collects what result and user wrote, and it becomes the raw bytes for this packet.
        setRawBytes(bos.toByteArray());
        return sw.toString();
    }

    public void setHeader(ResultCode header)
	{
		result = header;
	}

    public void setUser(ContactDetail user)
	{
		this.user = user;
	}

	@Override
	public getUserInfoRep decode(String dataRaw, byte[] data) throws IOException,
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
				else if ("ur".equals(eleName)) {
					// A repeated ur replaces the earlier user, so only the last one is kept.
					user = new ContactDetail().readXml(parser, data);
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

	public ContactDetail getUser()
	{
		return user;
	}
}
