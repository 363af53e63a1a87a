/*
 * Encodes and decodes the reply to an add-contact request: a result record under "rt", a contact
 * name under "ct" and a contact id under "byId", all inside the envelope body. readString writes
 * the header and each field that is set, and collects any binary chunks from the result into the
 * packet's raw bytes. decode fills the fields back in from a string and hands the raw bytes to the
 * result reader.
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

public class addContactRep extends Packet implements Transport{
	private ResultCode result;
	private String contactName;
	private String contactId;
	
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
		// Fields are written in the order result, name, id, and each null field is simply left
		// out.
		if(this.result != null){
			serializer.startTag("", "rt");
			this.result.writeXml(serializer, bob);
			serializer.endTag("", "rt");
		}
		if(this.contactName != null){
			serializer.startTag("", "ct");
			serializer.text(this.contactName);
			serializer.endTag("", "ct");
		}
		if(this.contactId != null){
			serializer.startTag("", "byId");
			serializer.text(this.contactId);
			serializer.endTag("", "byId");
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		// The result record is the only writer given this stream, so without a result the stored
		// raw bytes are empty.
		byte[] data = bob.toByteArray();
		this.setRawBytes(data);
		return writer.toString();
	}


	/**
	 * @param result the result to set
	 */
	public void setResult(ResultCode result) {
		this.result = result;
	}

	/**
	 * @param contactName the contactName to set
	 */
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	
	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	@Override
	public addContactRep decode(String strValue, byte[] rawBytes) 
	throws IOException, XmlPullParserException {

			XmlPullParserFactory factory =
				XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();
			parser.setInput(
					new ByteArrayInputStream(strValue.getBytes()),
			"utf-8");
			int event = parser.next();
			// Events other than start tags, such as text and end tags, only advance the loop.
			while(event != XmlPullParser.END_DOCUMENT){
				String schem = parser.getName();
				switch(event){
				case XmlPullParser.START_TAG:
					if("rt".equals(schem)){
						// A fresh ResultCode reads the "rt" subtree, using the raw bytes that were
						// passed to decode.
						this.result = new ResultCode().readXml(parser, rawBytes);
					}else if("ct".equals(schem)){
						this.contactName = parser.nextText();
					}else if("byId".equals(schem)){
						this.contactId = parser.nextText();
					}else{
						skipToEndTag(parser);
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
			// decode fills this instance and returns it, so any field missing from the input keeps
			// the value the packet already had.
			return this;
		}


		/**
		 * @return the result
		 */
		public ResultCode getResult() {
			return result;
		}


		/**
		 * @return the contactName
		 */
		public String getContactName() {
			return contactName;
		}
		
		public String getContactId() {
			return contactId;
		}
}
