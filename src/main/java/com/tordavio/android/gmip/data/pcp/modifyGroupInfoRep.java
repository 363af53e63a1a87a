/*
 * Reply to a group-modify request, holding an optional ResultCode and an optional group count.
 * readString writes rt first, delegating to ResultCode.writeXml with the shared byte stream, then
 * writes gp as plain decimal text. It stores the stream's bytes through setRawBytes and returns
 * the XML. decode rebuilds the ResultCode from rt and parses gp with Integer.valueOf, returning
 * this instance.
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

public class modifyGroupInfoRep extends Packet implements Transport {
	
	/**
	 * Integer.MAX_VALUE marks the count as unset. readString skips gp while the count holds this
	 * value, and a decoded reply without gp returns it from getGroupCount.
	 */
	private int		   groupCount = Integer.MAX_VALUE;
	private ResultCode result;
	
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
        if(result != null) {
        	xml.startTag("","rt");
    		result.writeXml(xml, os);
    		xml.endTag("","rt");
        }

        // Example: setGroupCount(3) adds <gp>3</gp> after any rt element.
        if(Integer.MAX_VALUE != groupCount) {
        	xml.startTag("","gp");
        	xml.text(String.valueOf(groupCount));
        	xml.endTag("","gp");
        }
        
        xml.endTag("","by");
        
        xml.endTag("","envelope");

        xml.endDocument();

        // This comes after the rt body was written, so the bytes ResultCode added to os are
        // captured.
        setRawBytes(os.toByteArray());

        return  xmlMsg.toString();
    }
	
	public void setGroupCount(int count) {
		this.groupCount = count;
	}
	
	public void setResult(ResultCode res) {
		this.result = res;
	}

	@Override
	public modifyGroupInfoRep decode(String str, byte[] raw)
			throws IOException, XmlPullParserException {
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
					// Text in gp that is not a decimal int makes Integer.valueOf throw
					// NumberFormatException out of decode.
					groupCount = Integer.valueOf(xml.nextText());
				}
				else {
					// Tags other than rt and gp go to skipToEndTag, and these include envelope and
					// by.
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
	
	public int getGroupCount()
	{
		return groupCount;
	}
}
