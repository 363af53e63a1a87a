/*
 * Encodes and decodes a presence request with up to four optional fields: user, contact, a maximum
 * contact count and a last-time value. readString maps them to ur, ct, gt and lt under by, inside
 * the envelope that follows writeHeader. It leaves out null strings and numbers still at their
 * MAX_VALUE marker. decode reads each tag's text back into the matching field, parsing gt as an
 * int and lt as a long, and returns this instance.
 */
package com.tordavio.android.gmip.data.pcp;

import android.util.Xml;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.Packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class getUserPresenceReq extends Packet implements Transport {
	
	private String  user;
	private String  contact;
	/**
	 * Integer.MAX_VALUE and Long.MAX_VALUE mean "not set", and readString writes no element for a
	 * field that holds its marker.
	 */
	private int     maxContacts = Integer.MAX_VALUE;
	private long    lastTime = Long.MAX_VALUE;
	
	
	@Override
	public String readString() throws IOException
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        XmlSerializer xml = Xml.newSerializer();
        StringWriter xmlMsg = new StringWriter();
        xml.setOutput(xmlMsg);

        xml.startDocument("UTF-8", false);

        xml.startTag("","envelope");
        writeHeader(xml);
        
        xml.startTag("","by");
        if (user != null) {
        	xml.startTag("","ur");
        	xml.text(user);
        	xml.endTag("","ur");
        }
        if(contact != null) {
        	xml.startTag("","ct");
        	xml.text(contact);
        	xml.endTag("","ct");
        }
        // Example: setMaxContacts(50) with lastTime left alone gives <gt>50</gt> and no lt
        // element.
        if(Integer.MAX_VALUE != maxContacts) {
        	xml.startTag("","gt");
        	xml.text(String.valueOf(maxContacts));
        	xml.endTag("","gt");
        }
        if(Long.MAX_VALUE != lastTime) {
        	xml.startTag("","lt");
        	xml.text(String.valueOf(lastTime));
        	xml.endTag("","lt");
        }
        xml.endTag("","by");
        
        xml.endTag("","envelope");

        xml.endDocument();

        setRawBytes(os.toByteArray());

        return  xmlMsg.toString();
    }
	
	public void setMaxContacts(int mx) {
		this.maxContacts = mx;
	}
	
	public void setLastTime(long tm) {
		this.lastTime = tm;
	}
	
	public void setUser(String ur) {
		this.user = ur;
	}
	
	public void setContact(String contact) {
		this.contact = contact;
	}

	@Override
	public getUserPresenceReq decode(String str, byte[] raw) throws IOException,
			XmlPullParserException {
		XmlPullParser xml = XmlPullParserFactory.newInstance().newPullParser();
		xml.setInput(new ByteArrayInputStream(str.getBytes()), "utf-8");
		// Fields are overwritten only when their tag appears, so a reused instance keeps old
		// values for tags that are missing.
		int eventType = xml.next();

		while (eventType != xml.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = xml.getName();
				if ("ur".equals(name)) {
					user = xml.nextText();
				}
				else if("ct".equals(name))
				{
					contact = xml.nextText();
				}
				else if("gt".equals(name))
				{
					// Non-numeric gt or lt text makes valueOf throw NumberFormatException, and so
					// does a value out of the int range for gt or the long range for lt.
					maxContacts = Integer.valueOf(xml.nextText());
				}
				else if("lt".equals(name))
				{
					lastTime = Long.valueOf(xml.nextText());
				}
				else {
					// Every other start tag goes to skipToEndTag, and that includes the envelope
					// and by wrappers.
					skipToEndTag(xml);
				}
				break;
			default:
				break;
			}
			eventType = xml.next();
		}
		return this;
	}
	
	public String getUser() {
		return user;
	}
	
	public String getContact()
	{
		return contact;
	}
	
	public int getMaxContacts()
	{
		return maxContacts;
	}
	
	public long getLastTime()
	{
		return lastTime;
	}

}
