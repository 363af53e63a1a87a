/*
 * Serializes and parses a reply that holds a result code and a list of software entries.
 * readString writes the inherited header, then a body with an rt element filled by
 * ResultCode.writeXml and one se element for each SoftwareInfo. decode walks the text and rebuilds
 * both parts through their own readXml methods. bos is passed to the nested writers, so whatever
 * they add becomes this packet's raw bytes, and decode hands the received raw_bytes back to the
 * nested readers.
 */
package com.tordavio.android.gmip.data.ump;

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

public class getUserSoftwareRep
	extends Packet
	implements Transport
{
	private ResultCode result;			// 结果代码
	/**
	 * This is a raw list: readString casts every element to SoftwareInfo, so an element of any
	 * other type fails with ClassCastException.
	 */
	private List entries;				// SoftwareInfo
	
	@Override
	public String readString() throws IOException {
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		
		SoftwareInfo entry;
		
		serializer.setOutput(sw);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");		// Envelop
		writeHeader(serializer);
		
		serializer.startTag("", "by");		// Body
		if(null != result){							// result
			serializer.startTag("", "rt");
			this.result.writeXml(serializer, bos);
			serializer.endTag("", "rt");
		}
		
		// A null list and an empty list both produce no se elements, so a reply with no entries
		// decodes back to a null list, not an empty one.
		if(null != this.entries && this.entries.size() > 0){
			for(Iterator it = this.entries.iterator(); it.hasNext();){
				entry = (SoftwareInfo)it.next();
				serializer.startTag("", "se");
				entry.writeXml(serializer, bos);
				serializer.endTag("", "se");
			}
		}
		
		serializer.endTag("", "by");		// Body
		
		serializer.endTag("", "envelope");		// Envelop
		serializer.endDocument();

		// bos holds only what the nested writeXml calls put into it.
		setRawBytes(bos.toByteArray());
		return sw.toString();
	}
	
	@Override
	public getUserSoftwareRep decode(String msg_core, byte[] raw_bytes)
		throws IOException, XmlPullParserException{

		XmlPullParser parser = XmlPullParserFactory.newInstance()
				.newPullParser();

		parser.setInput(new ByteArrayInputStream(msg_core.getBytes()), "utf-8");
		int eventType = parser.next();
		String tagName;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			tagName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("rt".equals(tagName)) {			// rt=ResultCode
					this.result = new ResultCode().readXml(parser, raw_bytes);
				} else if("se".equals(tagName)){	// se == SoftwareInfo
					// The list is created on the first se tag, and later se tags append in
					// document order. Decoding into an object that already has a list appends to
					// that list.
					if(null == this.entries){
						this.entries = new ArrayList();
					}
					this.entries.add(new SoftwareInfo().readXml(parser, raw_bytes));
				}else {
					// Unmatched start tags, including the envelope and body, go to the inherited
					// skipToEndTag.
					this.skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}

		return this;
	}
	
	public void setResult(ResultCode result){
		this.result = result;
	}
	
	public void setEntries(List entries){
		this.entries = entries;
	}
	
	public ResultCode getResult(){
		return this.result;
	}
	
	public List getEntries(){
		return this.entries;
	}
	
	
}
