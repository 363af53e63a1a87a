/*
 * Request that asks to modify one group: an optional user name and an optional Profile describing
 * the group. readString writes ur as text and gp by calling the Profile's own writeXml with the
 * shared byte stream, then stores that stream's bytes through setRawBytes and returns the XML.
 * decode reads ur as text and builds a new Profile from gp, passing raw to its readXml, and
 * returns this instance.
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

public class modifyGroupInfoReq extends Packet implements Transport {
	
	private String   user;
	private Profile  groupInfo;
	
	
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
        // A null groupInfo writes no gp element, so a decoded copy has a null getGroupInfo.
        if(groupInfo != null) {
        	xml.startTag("","gp");
        	groupInfo.writeXml(xml, os);
        	xml.endTag("","gp");
        }
        xml.endTag("","by");
        
        xml.endTag("","envelope");

        xml.endDocument();

        // The bytes are taken only after Profile.writeXml has run, so anything it added to os is
        // included.
        setRawBytes(os.toByteArray());

        return  xmlMsg.toString();
    }
	
	public void setGroupInfo(Profile pr) {
		this.groupInfo = pr;
	}
	
	public void setUser(String ur) {
		this.user = ur;
	}

	@Override
	public modifyGroupInfoReq decode(String str, byte[] raw) throws IOException,
			XmlPullParserException {
		XmlPullParser xml = XmlPullParserFactory.newInstance().newPullParser();
		xml.setInput(new ByteArrayInputStream(str.getBytes()), "utf-8");
		int eventType = xml.next();

		while (eventType != xml.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = xml.getName();
				if ("ur".equals(name)) {
					user = xml.nextText();
				}
				else if("gp".equals(name))
				{
					// Each gp tag makes a fresh Profile, so if several appear only the last one is
					// kept.
					groupInfo = new Profile().readXml(xml, raw);
				}
				else {
					// Every other start tag goes to skipToEndTag, including the envelope and by
					// wrappers.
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
	
	public Profile getGroupInfo()
	{
		return groupInfo;
	}
}
