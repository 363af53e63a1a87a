/*
 * Builds and parses a reply packet carrying an optional result code, an optional total and a list
 * of message records. readString writes the inherited header and then wraps these values in
 * envelope and by elements, putting each record inside its own me element. decode walks the whole
 * document and rebuilds the same fields, handing rt to ResultCode and each me to MessageRecord.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class fetchMessageRecordRep extends Packet implements Transport {
	private ResultCode result;
	/**
	 * Integer.MAX_VALUE means no total: readString then writes no tl, and decode leaves the value
	 * as it is when tl is absent.
	 */
	private int total = Integer.MAX_VALUE;
	/**
	 * Untyped list; readString casts every element to MessageRecord, so any other element type
	 * fails with ClassCastException.
	 */
	private List records;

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
		if (records != null && records.size() > 0) {
			Iterator iterator = records.iterator();
			while (iterator.hasNext()) {
				MessageRecord messageRecord = (MessageRecord) iterator.next();
				serializer.startTag("", "me");
				messageRecord.writeXml(serializer, attachmentContainer);
				serializer.endTag("", "me");
			}
		}
		serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		// Raw bytes are set after endDocument, once ResultCode.writeXml has added whatever it puts
		// into attachmentContainer.
		setRawBytes(attachmentContainer.toByteArray());
		return writer.toString();
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setResult(ResultCode result) {
		this.result = result;
	}

	public void setRecords(List records) {
		this.records = records;
	}

	@Override
	public fetchMessageRecordRep decode(String content, byte[] payloadOut) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");
		// Tags are matched by name at any depth. Each me is consumed up to its end tag by
		// MessageRecord.readXml, so its children such as te and ct never reach this loop.
		int eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("rt".equals(name)) {
					this.result = new ResultCode().readXml(parser, payloadOut);
				} else if ("tl".equals(name)) {
					this.total = Integer.valueOf(parser.nextText());
				} else if ("me".equals(name)) {
					// The list is created on the first me, so a reply without records leaves
					// records null on a fresh instance. Decoding twice into one instance appends
					// to the earlier list.
					if (this.records == null) {
						this.records = new ArrayList();
					}
					MessageRecord messageRecord = new MessageRecord().readXml(parser, payloadOut);
					this.records.add(messageRecord);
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

	public List getRecords() {
		return records;
	}

}
