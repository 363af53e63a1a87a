/*
 * Carries a contact list reply as an XML envelope in both directions. readString writes the
 * optional result code, each contact and each reply string inside a by element. decode fills the
 * same fields back from XML text plus a separate byte array and returns this, after which the
 * getters read them. ResultCode and ContactDetail items write their parts through the shared
 * serializer and a byte stream whose contents become the raw bytes.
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

public class getContactListRep extends Packet implements Transport {

    private ResultCode result;
    /**
     * Raw list whose items must be ContactDetail, or the cast in readString throws
     * ClassCastException; the setter and getter share this same list object.
     */
    private List contacts;
    /**
     * Raw list of String values, each written as the text of one re element.
     */
    private List replies;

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
	    
	    // Empty and null lists both produce no ct elements, so decode can't tell them apart and
	    // leaves contacts null when none arrive.
	    if (contacts != null && contacts.size() > 0)
	    {
	    	ContactDetail val;
	    	Iterator it = contacts.iterator();
	    	while (it.hasNext())
	    	{
	    		val = (ContactDetail)it.next();
			    xmld.startTag("", "ct");
		    	val.writeXml(xmld, bos);
			    xmld.endTag("", "ct");
	    	}
	    }
	    
	    if (replies != null && replies.size() > 0)
	    {
	    	String val;
	    	Iterator it = replies.iterator();
	    	while (it.hasNext())
	    	{
	    		val = (String)it.next();
			    xmld.startTag("", "re");
			    xmld.text(val);
			    xmld.endTag("", "re");
	    	}
	    }
	    
        xmld.endTag("", "by");
        xmld.endTag("", "envelope");
        xmld.endDocument();
        // bos is shared by every writeXml call above, so the raw bytes hold their output in write
        // order: the result first, then the contacts.
        setRawBytes(bos.toByteArray());
        return sw.toString();
    }

    public void setHeader(ResultCode header)
	{
		result = header;
	}

    public void setContacts(List contacts)
	{
		this.contacts = contacts;
	}

    public void setReplies(List replies)
	{
		this.replies = replies;
	}

	@Override
	public getContactListRep decode(String dataRaw, byte[] data) throws IOException,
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
				else if ("ct".equals(eleName)) {
					// The list is created on the first ct only and is never reset, so decoding
					// into an instance that already holds contacts appends to that list.
					if (contacts == null)
						contacts = new ArrayList();
					contacts.add(new ContactDetail().readXml(parser, data));
				}
				else if ("re".equals(eleName)) {
					if (replies == null)
						replies = new ArrayList();
					// nextText returns the element's text and throws if re contains child tags.
					replies.add(parser.nextText());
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

	public List getContacts()
	{
		return contacts;
	}

	public List getReplies()
	{
		return replies;
	}
}
