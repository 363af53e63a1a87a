/*
 * Builds and parses a reply packet with an optional result code and an optional total count.
 * readString writes the inherited header, then emits rt through ResultCode.writeXml and tl inside
 * envelope and by. decode reads the same two tags back, handing rt to ResultCode.readXml.
 */
package com.tordavio.android.gmip.data.mcp;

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

public class fetchMessageSetInfoRep extends Packet implements Transport {
	private ResultCode result;
	/**
	 * Integer.MAX_VALUE stands for no total, so calling setTotal(Integer.MAX_VALUE) also
	 * suppresses the tl element.
	 */
	private int total = Integer.MAX_VALUE;

	@Override
	public String readString() throws IOException {
		ByteArrayOutputStream attachmentContainer = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);
		serializer.startTag("", "by");
		if (this.result != null) {
			serializer.startTag("", "rt");
			this.result.writeXml(serializer, attachmentContainer);
			serializer.endTag("", "rt");
		}
		if (Integer.MAX_VALUE != this.total) {
			serializer.startTag("", "tl");
			serializer.text(String.valueOf(this.total));
			serializer.endTag("", "tl");
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		// attachmentContainer collects only what ResultCode.writeXml adds, so with a null result
		// the raw bytes are a zero-length array.
		setRawBytes(attachmentContainer.toByteArray());
		return writer.toString();
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setResult(ResultCode result) {
		this.result = result;
	}

	@Override
	public fetchMessageSetInfoRep decode(String content, byte[] payloadOut) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
		// If rt or tl appears more than once, the last occurrence wins.
		int eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("rt".equals(name)) {
					this.result = new ResultCode().readXml(parser, payloadOut);
				} else if ("tl".equals(name)) {
					// Integer.valueOf throws NumberFormatException on a non-numeric tl, or on one
					// beyond int range such as 3000000000.
					this.total = Integer.valueOf(parser.nextText());
				} else {
					skipToEndTag(parser);
				}
				break;
			}
			eventType = parser.next();
		}
		return this;
	}

	public ResultCode getResult() {
		return result;
	}

	public int getTotal() {
		return total;
	}
}
