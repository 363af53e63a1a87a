/*
 * Reply packet carrying an optional ResultCode and an optional BuddyInfo presence record.
 * readString writes them as rt and pe under by, and each object writes its own content to the
 * serializer and the shared byte stream. It then stores that stream's bytes through setRawBytes
 * and returns the XML text. decode makes a new ResultCode or BuddyInfo for each rt or pe tag, lets
 * it read its own content with raw passed along, and returns this instance.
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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class getUserPresenceRep extends Packet implements Transport {
	
	private ResultCode  result;
	private BuddyInfo   presence;
	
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
        // Null members are left out of the output completely, so a decoded copy keeps the matching
        // getter at null.
        if(result != null) {
        	xml.startTag("","rt");
    		result.writeXml(xml, os);
    		xml.endTag("","rt");
        }
        
        if(presence != null) {
        	xml.startTag("","pe");
    		presence.writeXml(xml, os);
    		xml.endTag("","pe");
        }
        
        xml.endTag("","by");
        
        xml.endTag("","envelope");

        xml.endDocument();

        // This call must follow the nested writeXml calls, because those may add bytes to os that
        // belong in the raw payload.
        setRawBytes(os.toByteArray());

        return  xmlMsg.toString();
    }
	
	public void setResult(ResultCode res) {
		this.result = res;
	}
	
	public void setPresence(BuddyInfo pre) {
		this.presence = pre; 
	}

	@Override
	public getUserPresenceRep decode(String str, byte[] raw) throws IOException,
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
					// The nested readXml is trusted to consume its element's content before the
					// loop calls next again.
					result = new ResultCode().readXml(xml, raw);
				}
				else if("pe".equals(name))
				{
					// A second pe tag replaces the earlier BuddyInfo, because presence holds only
					// one record.
					presence = new BuddyInfo().readXml(xml, raw);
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
	
	public BuddyInfo getPresence()
	{
		return presence;
	}
}
