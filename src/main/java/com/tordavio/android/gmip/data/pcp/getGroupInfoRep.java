/*
 * Carries the reply to a group-info query: an optional ResultCode and a list of Profile entries.
 * readString writes rt for the result and one gp element per profile, and each object writes its
 * own body to the serializer and the shared byte stream. It then stores that stream's bytes
 * through setRawBytes and returns the XML text. decode rebuilds the result and adds one Profile
 * per gp tag, passing the raw array on to their readXml calls.
 */
package com.tordavio.android.gmip.data.pcp;

import android.util.Xml;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class getGroupInfoRep extends Packet implements Transport {
	
	private ResultCode   result;
	/**
	 * setGroups and getGroups use the raw List type, so the Profile element type is not checked at
	 * those calls.
	 */
	private List<Profile> groups;
	
	@Override
	public String readString() throws IOException
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        XmlSerializer xml = Xml.newSerializer();
        StringWriter xmlMsg = new StringWriter();
        xml.setOutput(xmlMsg);

        xml.startDocument("UTF-8", false);

        xml.startTag("", "envelope");
        writeHeader(xml);
                
        xml.startTag("","by");
        if(result != null) {
        	xml.startTag("","rt");
    		result.writeXml(xml, os);
    		xml.endTag("","rt");
        }
        
        // A null list and an empty list both write no gp elements, and either one decodes to a
        // null groups field on a fresh instance.
        if(groups != null && groups.size() > 0) {
        	for(Profile p : groups) {
        		xml.startTag("", "gp");
        		p.writeXml(xml, os);
        		xml.endTag("","gp");
        	}
        }
        
        xml.endTag("","by");
        
        xml.endTag("", "envelope");

        xml.endDocument();

        // This call comes after every nested writeXml, so the captured bytes hold whatever they
        // added to os.
        setRawBytes(os.toByteArray());

        return  xmlMsg.toString();
    }
	
	public void setResult(ResultCode res) {
		this.result = res;
	}
	
	public void setGroups(List gr) {
		this.groups = gr;
	}

	@Override
	public getGroupInfoRep decode(String str, byte[] raw) throws IOException,
			XmlPullParserException {
		XmlPullParser xml = XmlPullParserFactory.newInstance().newPullParser();
		xml.setInput(new ByteArrayInputStream(str.getBytes()), "utf-8");
		int eventType = xml.next();

		while (eventType != xml.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = xml.getName();
				if ("rt".equals(name)) {
					result = new ResultCode().readXml(xml, raw);
				}
				else if("gp".equals(name))
				{
					// The list is created on the first gp and then grows in document order, so
					// three gp tags give a list of three profiles.
					if(groups == null) {
						groups = new ArrayList<Profile>();
					}
					groups.add(new Profile().readXml(xml, raw));
				}
				else {
					skipToEndTag(xml);
				}
				break;
			}
			eventType = xml.next();
		}
		return this;
	}
	
	public ResultCode getResult() {
		return result;
	}
	
	public List getGroups()
	{
		return groups;
	}
}
