/*
 * Reply to a skin-info request, holding a result code and one SkinInfo. readString writes the
 * header, then rt and sn elements for whichever of the two are set, and each object writes its own
 * children. Bytes they append to the shared stream become the packet's raw bytes. decode reads rt
 * into a new ResultCode and sn into a new SkinInfo, passing both the raw bytes; SkinInfo uses them
 * for its payload.
 */
package com.tordavio.android.gmip.data.misc;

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

public class getSkinInfoRep extends Packet implements Transport{

	private ResultCode result;
	private SkinInfo skinInfo;
	
	public getSkinInfoRep()
	{
		
	}
	@Override
	public String readString() throws IOException {
		String text = null;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
        serializer.startDocument("UTF-8", false);
        serializer.startTag("", "envelope");
         
        writeHeader(serializer);
        
        serializer.startTag("", "by");
        
        if(result != null)
		{
			serializer.startTag("", "rt");
			result.writeXml(serializer, bout);
			serializer.endTag("", "rt");
			
		}
        
		// The wrapper is named sn, the same as SkinInfo's serial-number child, and
		// SkinInfo.readXml tells the two apart by depth.
		if(skinInfo != null)
		{
			serializer.startTag("", "sn");
			skinInfo.writeXml(serializer, bout);
			serializer.endTag("", "sn");
		}
 
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
         
        serializer.endDocument();
        // This is called after both writeXml calls, so the payload data SkinInfo appended is
        // included.
        setRawBytes(bout.toByteArray());
       
        text = writer.toString();
        return text;
	}
	

	
	public void setResult(ResultCode result)
	{
		this.result = result;
	}
	

	public void setSkinInfo(SkinInfo skinInfo)
	{
		this.skinInfo = skinInfo;
	}

	@Override
	public getSkinInfoRep decode(String rawString, byte[] rawBytes)
			throws IOException, XmlPullParserException {
		
		String tagName = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        
        parser.setInput(new ByteArrayInputStream(rawString.getBytes()), "utf-8");
        
        for (int PARSER_EVENTCODE = parser.next(); PARSER_EVENTCODE != XmlPullParser.END_DOCUMENT; PARSER_EVENTCODE = parser.next())
        {
        	tagName = parser.getName();
        	
            switch(PARSER_EVENTCODE)
            {
            case XmlPullParser.START_TAG:         	
            	if("rt".equals(tagName))
            	{
            		this.result = new ResultCode().readXml(parser, rawBytes);
            	}
            	else if("sn".equals(tagName))
            	{
            		// SkinInfo.readXml returns with the parser on the closing sn, and it reads its
            		// inner sn child itself, so this loop does not treat that child as another
            		// record.
            		this.skinInfo = new SkinInfo().readXml(parser, rawBytes);
            	}
            	else
            		skipToEndTag(parser);
            	
            	break;
            default:
            	break;
            }
        }
		
		return this;
	}

	public ResultCode getResult() {
		return result;
	}

	public SkinInfo getSkinInfo() {
		return skinInfo;
	}
	
}
