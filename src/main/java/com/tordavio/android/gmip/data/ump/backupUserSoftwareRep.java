/*
 * Encodes and decodes the reply to a software-backup request: a result record under "rt" and a
 * backup period under "bp". readString writes the header and the fields that are set, and stores
 * the result's binary chunks as the packet's raw bytes. decode reads both fields back from a
 * string, passing the raw bytes to the result reader.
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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class backupUserSoftwareRep extends Packet implements Transport{
	private ResultCode result;
	/**
	 * Long.MAX_VALUE marks the period as unset. An unset period is left out of the XML, and a
	 * decoded reply with no "bp" keeps this value.
	 */
	private long backupPeriod = Long.MAX_VALUE;
	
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
		if(this.result != null){
			serializer.startTag("", "rt");
			this.result.writeXml(serializer, bob);
			serializer.endTag("", "rt");
		}
		// A period of 3600 is written as "bp" with the text "3600". Because of the sentinel test,
		// Long.MAX_VALUE itself can never be sent.
		if(Long.MAX_VALUE != this.backupPeriod){
			serializer.startTag("", "bp");
			serializer.text(String.valueOf(this.backupPeriod));
			serializer.endTag("", "bp");
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		byte[] data = bob.toByteArray();
		this.setRawBytes(data);
		return writer.toString();
	}

	public void setBackupPeriod(long backupPeriod) {
		this.backupPeriod = backupPeriod;
	}

	public void setResult(ResultCode result) {
		this.result = result;
	}
	
	@Override
	public backupUserSoftwareRep decode(String strValue, byte[] rawBytes) 
	throws IOException, XmlPullParserException {

		XmlPullParserFactory factory =
			XmlPullParserFactory.newInstance();

		XmlPullParser parser = factory.newPullParser();
		parser.setInput(
				new ByteArrayInputStream(strValue.getBytes()),
				"utf-8");
		int event = parser.next();
		while(event != XmlPullParser.END_DOCUMENT){
			String schem = parser.getName();
			switch(event){
			case XmlPullParser.START_TAG:
				if("rt".equals(schem)){
					this.result = new ResultCode().readXml(parser, rawBytes);
				}else if("bp".equals(schem)){
					// Long.valueOf throws NumberFormatException on empty or non-numeric text. A
					// malformed "bp" therefore stops decode after any earlier fields have already
					// been set on this instance.
					this.backupPeriod = Long.valueOf(parser.nextText());
				}else{
					this.skipToEndTag(parser);
				}
				break;
			default:
				break;
			}
			event = parser.next();
		}
		return this;
	}

	public ResultCode getResult() {
		return result;
	}

	public long getBackupPeriod() {
		return backupPeriod;
	}
	
}
