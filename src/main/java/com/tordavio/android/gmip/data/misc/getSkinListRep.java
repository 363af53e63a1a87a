/*
 * Reply to a skin-list request: a result code plus a list of SkinInfo records. readString writes
 * the header, an optional rt element and one sn element per record. Each record writes its own
 * children, and any side data it appends to the shared stream becomes the packet's raw bytes.
 * decode reads rt into a ResultCode and turns every sn element into a new SkinInfo, appended to
 * the list in document order.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class getSkinListRep extends Packet implements Transport{

	private ResultCode result;
	/**
	 * This is a raw list. Every element must be a SkinInfo, because readString casts each one.
	 */
	private List skinList;
	
	public getSkinListRep()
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
        
		// A null or empty list writes no sn elements, and decoding that output leaves skinList
		// null rather than empty.
		if(skinList != null && skinList.size() > 0)
		{
			for(Iterator iter = skinList.iterator(); iter.hasNext();)
    		{
    			serializer.startTag("", "sn");
    			((SkinInfo)iter.next()).writeXml(serializer, bout);
    			serializer.endTag("", "sn");
    		}
		}
 
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
         
        serializer.endDocument();
        // This is stored only after all records have written, so it holds everything each record
        // put into bout, in list order.
        setRawBytes(bout.toByteArray());
       
        text = writer.toString();
        return text;
	}
	

	
	public void setResult(ResultCode result)
	{
		this.result = result;
	}
	
	
	public void setSkinList(List skinList)
	{
		this.skinList = skinList;
	}

	@Override
	public getSkinListRep decode(String rawString, byte[] rawBytes)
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
            		// The list is created on the first sn and never reset, so decoding twice into
            		// one instance appends the second list to the first.
            		if(skinList == null)
            			skinList = new ArrayList();
            		// Each SkinInfo.readXml returns on its closing sn and reads its inner sn child
            		// itself, so this loop only ever sees the wrapper sn tags.
            		skinList.add(new SkinInfo().readXml(parser, rawBytes));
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

	public List getSkinList() {
		return skinList;
	}
	
}
