/*
 * Builds and parses a request that backs up a user's software list, with the user id as the text
 * element "ur" and each SoftwareInfo in its own "se" element inside the envelope body. readString
 * writes the header, the id and every list entry, and gathers the icon chunks the entries emit
 * into the packet's raw bytes. decode appends one SoftwareInfo for each "se" element, reading each
 * with the raw bytes passed in.
 */
package com.tordavio.android.gmip.data.ump;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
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

/**
 * 备份用户软件列表
 */
public class backupUserSoftwareReq extends Packet implements Transport{
	private String userId;
	/**
	 * This is a raw list, and readString casts each element to SoftwareInfo, so any other element
	 * type throws ClassCastException during serialization.
	 */
	private List softwareList;
	
	@Override
	public String readString() throws IOException{
		XmlSerializer serializer;
		StringWriter writer;
		ByteArrayOutputStream bob = 
			new ByteArrayOutputStream();
		
		serializer = Xml.newSerializer();
		writer  = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);
		serializer.startTag("", "by");
		if(this.userId != null){
			serializer.startTag("", "ur");
			serializer.text(this.userId);
			serializer.endTag("", "ur");
		}
		// A null or empty list writes no "se" elements, and a fresh packet decoded from such a
		// string keeps a null list.
		if(this.softwareList != null && this.softwareList.size() > 0){
			SoftwareInfo info = null;
			Iterator iter = this.softwareList.iterator();
			while(iter.hasNext()){
				info = (SoftwareInfo)iter.next();
				// Each entry gets its own "se" wrapper. The entry's sequence, when set, is written
				// as another "se" one level deeper.
				serializer.startTag("", "se");
				info.writeXml(serializer, bob);
				serializer.endTag("", "se");
			}
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		byte[] data = bob.toByteArray();
		this.setRawBytes(data);
		return writer.toString();
	}
	

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSoftwareList(List softwareList){
		this.softwareList = softwareList;
	}
	
	@Override
	public backupUserSoftwareReq decode(String strValue, byte[] rawBytes) 
	throws IOException, XmlPullParserException {

		XmlPullParserFactory factory =
			XmlPullParserFactory.newInstance();

		XmlPullParser parser = factory.newPullParser();
		parser.setInput(
						new ByteArrayInputStream(strValue.getBytes()),"utf-8");
		
		int event = parser.next();
		while(event != XmlPullParser.END_DOCUMENT){
			String schem = parser.getName();
			switch(event){
			case XmlPullParser.START_TAG:
				if("ur".equals(schem)){
					this.userId = parser.nextText();
				} else if("se".equals(schem)){
					// The list is created only when needed and then reused, so decoding into a
					// packet that already has a list appends to it instead of replacing it.
					if(null == this.softwareList){
						this.softwareList = new ArrayList();
					}
					// SoftwareInfo.readXml consumes the nested sequence "se" tags and stops on
					// this wrapper's end tag. The next() below then moves on, so this loop only
					// sees wrapper-level "se" tags.
					this.softwareList.add(
							new SoftwareInfo().readXml(parser, rawBytes));
				}else{
					skipToEndTag(parser);
				}
				break;
			default:
				break;
			}
			event = parser.next();
		}
		return this;
	}

	public String getUserId() {
		return userId;
	}


	public List getSoftwareList() {
		return softwareList;
	}

}
