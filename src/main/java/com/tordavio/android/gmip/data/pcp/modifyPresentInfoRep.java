/*
 * Reply to a presence-modify request whose only body field is an optional ResultCode. readString
 * wraps it in rt under by, inside an envelope that starts with writeHeader's output. It lets
 * ResultCode write into the serializer and the shared byte stream, then stores those bytes through
 * setRawBytes. decode turns the rt tag back into a new ResultCode and returns this instance.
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

public class modifyPresentInfoRep extends Packet implements Transport {
	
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
        // With a null result the by element is written empty, and decoding that reply leaves
        // getResult returning null.
        if(result != null) {
        	xml.startTag("","rt");
    		result.writeXml(xml, os);
    		xml.endTag("","rt");
        }
        xml.endTag("","by");

        xml.endTag("","envelope");

        xml.endDocument();

        // This runs after result.writeXml, so the bytes it added to os end up in the raw payload.
        setRawBytes(os.toByteArray());

        return  xmlMsg.toString();
    }
	
	public void setResult(ResultCode res)
	{
		this.result = res;
	}

	@Override
	public modifyPresentInfoRep decode(String str, byte[] raw)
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
					// A new ResultCode reads its own element from the parser with raw passed
					// along, and a later rt tag replaces an earlier one.
					result = new ResultCode().readXml(xml, raw);
				}
				else {
					// Every other start tag goes to skipToEndTag, and that includes envelope and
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

}
