/*
 * Serializes and parses a contact-card notification that carries an optional user string and an
 * optional contact string. readString puts them in ur and ct children of a by element, inside an
 * envelope that starts with writeHeader's output. decode reads the text of ur and ct back into the
 * same fields and returns this instance for chained use.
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

public class getContactCardNfy extends Packet implements Transport {
	
	private String  user;
	private String  contact;
	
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
        // A null field writes no element at all, so on a fresh instance a missing ur or ct decodes
        // to a getter that returns null.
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
        xml.endTag("","by");
        
        xml.endTag("","envelope");

        xml.endDocument();

        setRawBytes(os.toByteArray());

        return  xmlMsg.toString();
    }
	
	public void setUser(String ur) {
		this.user = ur;
	}
	
	public void setContact(String contact) {
		this.contact = contact;
	}

	@Override
	public getContactCardNfy decode(String str, byte[] raw) throws IOException,
			XmlPullParserException {
		XmlPullParser xml = XmlPullParserFactory.newInstance().newPullParser();
		xml.setInput(new ByteArrayInputStream(str.getBytes()), "utf-8");
		int eventType = xml.next();

		// Only START_TAG is acted on. Other event types find no matching case, and the loop just
		// moves on to the next event.
		while (eventType != xml.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = xml.getName();
				// A field is set only when its tag is seen, so values from an earlier decode on
				// the same instance survive if a tag is missing.
				if ("ur".equals(name)) {
					user = xml.nextText();
				}
				else if("ct".equals(name))
				{
					contact = xml.nextText();
				}
				
				else {
					// Tags other than ur and ct go to skipToEndTag, and these include envelope and
					// by.
					skipToEndTag(xml);
				}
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
}
