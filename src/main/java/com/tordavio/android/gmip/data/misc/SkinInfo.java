/*
 * Carries one item's serial number, text, type, serial code, a byte payload and a payload size,
 * mapped to the child elements sn, te, tye, snSe, po and poSe. readXml starts on the enclosing tag
 * and fills fields from those children until the matching end tag. writeXml emits only the
 * children, in that fixed order, and leaves the wrapper to the caller. The payload is not written
 * as inline text. On write it goes with the shared output stream to appendChunk, and the returned
 * string becomes the po text. On read, the po text goes with the packet's raw bytes to splitChunk.
 * Integer.MAX_VALUE marks serialNumber and payloadSize as unset, and null marks the other fields.
 */
package com.tordavio.android.gmip.data.misc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

public class SkinInfo extends XmlRecord implements XmlSerializable{
	private int serialNumber;
	private String text;
	private String type;
	private String serialCode;
	private byte[] payload;
	private int payloadSize;
	
	public SkinInfo()
	{
		// payloadSize is stored separately and is not derived from the payload's length. It keeps
		// this sentinel until it is set or read.
		serialNumber = Integer.MAX_VALUE;
		payloadSize = Integer.MAX_VALUE;
	}
	
	public int getSerialNumber()
	{
		// Integer.MAX_VALUE here means no serial number was set or read.
		return this.serialNumber;
	}
	
	@Override
	public SkinInfo readXml(XmlPullParser parser, byte[] rb)
			throws IOException, XmlPullParserException {		
		// The parser must be on the enclosing start tag. Packets name that wrapper sn, the same as
		// the serial-number child, so every branch compares depth as well as name.
		String tagName = parser.getName();
		int objectDepth = parser.getDepth();
		
		boolean done = false;
		
		int eventCode = parser.next();
		
		
		outer:while (eventCode != XmlPullParser.END_DOCUMENT && !done)
        {
            final String name = parser.getName();
            
            switch (eventCode)
            {
            case XmlPullParser.END_TAG:
                if (tagName.equals(name) && parser.getDepth() == objectDepth)
                {
                    done = true;
                    break outer;
                }
                break;
            case XmlPullParser.START_TAG:  	
            	if("sn".equals(name) && parser.getDepth() != objectDepth)
            	{
            		this.serialNumber = Integer.valueOf(parser.nextText());
            	}
            	else if("te".equals(name) && parser.getDepth() != objectDepth)
            	{
            		this.text = parser.nextText();
            	}
            	else if("tye".equals(name) && parser.getDepth() != objectDepth)
            	{
            		this.type = parser.nextText();
            	}
            	else if("snSe".equals(name) && parser.getDepth() != objectDepth)
            	{
            		this.serialCode = parser.nextText();
            	}
            	else if("po".equals(name) && parser.getDepth() != objectDepth)
            	{
            		// rb must be the raw byte array that came with this XML text, because
            		// splitChunk resolves the po text against it.
            		this.payload = this.splitChunk(parser.nextText(), rb);
            	}
            	else if("poSe".equals(name) && parser.getDepth() != objectDepth)
            	{
            		// The declared size is stored as given and is not compared with the payload's
            		// actual length.
            		this.payloadSize = Integer.valueOf(parser.nextText());
            	}      	
            	else
            		skipToEndTag(parser);
            	
            	break;
            default:
            	break;
            }
             
            eventCode = parser.next();
        }
		return this;
	}

	public void setSerialNumber(int serialNumber)
	{
		this.serialNumber = serialNumber;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}


	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream bout)
			throws IOException {
		if(Integer.MAX_VALUE != serialNumber)
		{
			serializer.startTag("", "sn");
			serializer.text(String.valueOf(serialNumber));
			serializer.endTag("", "sn");
		}
		if(text != null)
		{
			serializer.startTag("", "te");
			serializer.text(text);
			serializer.endTag("", "te");
		}
		if(type != null)
		{
			serializer.startTag("", "tye");
			serializer.text(type);
			serializer.endTag("", "tye");
		}
		if(serialCode != null)
		{
			serializer.startTag("", "snSe");
			serializer.text(serialCode);
			serializer.endTag("", "snSe");
		}
		
		if(payload != null)
		{
			serializer.startTag("", "po");
			// appendChunk receives the same bout whose bytes the packet later stores with
			// setRawBytes. Its returned string becomes the element text.
			serializer.text(this.appendChunk(payload, bout));
			serializer.endTag("", "po");
		}
		if(Integer.MAX_VALUE != payloadSize)
		{
			serializer.startTag("", "poSe");
			serializer.text(String.valueOf(payloadSize));
			serializer.endTag("", "poSe");
		}
		
		
	}


	public void setPayload(byte[] payload) {
		this.payload = payload;
	}


	public String getText() {
		return text;
	}


	public void setPayloadSize(int payloadSize) {
		this.payloadSize = payloadSize;
	}


	public void setType(String type) {
		this.type = type;
	}


	public String getType() {
		return type;
	}


	public void setSerialCode(String serialCode) {
		this.serialCode = serialCode;
	}


	public String getSerialCode() {
		return serialCode;
	}


	public byte[] getPayload() {
		return payload;
	}


	public int getPayloadSize() {
		// Integer.MAX_VALUE here means no size was set or read.
		return payloadSize;
	}


}
