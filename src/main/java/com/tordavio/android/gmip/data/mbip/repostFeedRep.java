/*
 * Wraps a single result code in an XML reply, and reads it back. readString writes the envelope,
 * the header and a "by" element, which holds "rt" when a result is set. The side stream goes to
 * ResultCode.writeXml and then to setRawBytes. decode builds a ResultCode from the "rt" tag and
 * hands every other start tag to skipToEndTag.
 */
package com.tordavio.android.gmip.data.mbip;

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

public class repostFeedRep extends Packet implements Transport {

	private ResultCode result;

	@Override
	public String readString() throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		XmlSerializer serializer = android.util.Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		// write root element
		serializer.startTag("", "envelope");
		writeHeader(serializer);

		serializer.startTag("", "by");
		// With no result, the "by" element is written empty and setRawBytes receives a zero-length
		// array.
		if(result != null){
			serializer.startTag("", "rt");
			result.writeXml(serializer, stream);
			serializer.endTag("", "rt");
		}
		
		serializer.endTag("", "by");

		// end root
		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(stream.toByteArray());
		return writer.toString();
	}

	public void setResult(ResultCode result) {
		this.result = result;
	}

	@Override
	public repostFeedRep decode(String xml, byte[] raw) throws IOException,
			XmlPullParserException {
		XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
		xpp.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
		int eventType = xpp.next();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = xpp.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("rt".equals(name)){
					// If several "rt" tags occur, each one replaces the last; if there are none,
					// getResult returns null.
					result = new ResultCode().readXml(xpp, raw);
				}else{
					skipToEndTag(xpp);
				}
				break;

			case XmlPullParser.END_TAG:
				break;
			}
			eventType = xpp.next();
		}
		return this;
	}

	public ResultCode getResult(){
		return result;
	}
}
