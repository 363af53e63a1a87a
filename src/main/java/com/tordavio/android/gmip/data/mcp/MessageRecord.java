/*
 * Holds one message entry as five optional values and converts it to and from the child elements
 * of an enclosing element. writeXml emits each value only when it differs from its unset marker,
 * which is null for strings and MAX_VALUE for numbers. readXml fills the same fields from those
 * child tags, so unset fields keep their markers after a round trip.
 */
package com.tordavio.android.gmip.data.mcp;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MessageRecord extends XmlRecord implements XmlSerializable {
	private String contentType;
	private String messageId;
	/**
	 * Long.MAX_VALUE marks the timestamp as unset: writeXml then omits mg, and getTimestamp
	 * returns it for a parsed record that had no mg child.
	 */
	private long timestamp = Long.MAX_VALUE;
	private int total = Integer.MAX_VALUE;
	private long sendDate = Long.MAX_VALUE;

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public MessageRecord readXml(XmlPullParser parser, byte[] payload) throws IOException, XmlPullParserException {
		String name = parser.getName();
		int curDepth = parser.getDepth();
		int eventType = parser.next();
		boolean done = false;
		// reads child elements until the end tag of the opening element
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			String tagName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Only tags nested deeper than the record element are taken as fields. nextText
				// leaves the parser on the child's end tag, so the next() below moves past it. A
				// non-numeric mg, te or sd makes valueOf throw NumberFormatException.
				if ("mg".equals(tagName) && parser.getDepth() != curDepth) {
					timestamp = Long.valueOf(parser.nextText());
				} else if ("ct".equals(tagName) && parser.getDepth() != curDepth) {
					contentType = parser.nextText();
				} else if ("te".equals(tagName) && parser.getDepth() != curDepth) {
					total = Integer.valueOf(parser.nextText());
				} else if ("byId".equals(tagName) && parser.getDepth() != curDepth) {
					messageId = parser.nextText();
				} else if ("sd".equals(tagName) && parser.getDepth() != curDepth) {
					sendDate = Long.valueOf(parser.nextText());
				} else {					
					skipToEndTag(parser);
				}

				eventType = parser.next();
				break;
			case XmlPullParser.END_TAG:
				// An end tag closes the record only when both name and depth match, so a nested
				// element sharing the record's name does not stop the loop early.
				if (name.equals(tagName) && parser.getDepth() == curDepth) {
					done = true;
				} else {
					eventType = parser.next();
				}
				break;
			default:
				eventType = parser.next();
				break;
			}
		}
		return this;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setContentType(String mt) {
		this.contentType = mt;
	}

	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream attachmentContainer) throws IOException {
		if (Long.MAX_VALUE != this.timestamp) {
			serializer.startTag("", "mg");
			serializer.text(String.valueOf(this.timestamp));
			serializer.endTag("", "mg");
		}
		if (this.contentType != null) {
			serializer.startTag("", "ct");
			serializer.text(this.contentType);
			serializer.endTag("", "ct");
		}
		if (Integer.MAX_VALUE != this.total) {
			serializer.startTag("", "te");
			serializer.text(String.valueOf(this.total));
			serializer.endTag("", "te");
		}
		if (this.messageId != null) {
			serializer.startTag("", "byId");
			serializer.text(this.messageId);
			serializer.endTag("", "byId");
		}
		if (Long.MAX_VALUE != this.sendDate) {
			serializer.startTag("", "sd");
			serializer.text(String.valueOf(this.sendDate));
			serializer.endTag("", "sd");
		}

	}

	public String getContentType() {
		return contentType;
	}

	public void setSendDate(long sendDate){
		this.sendDate = sendDate;
	}

	public void setMessageId(String messageId){
		this.messageId = messageId;
	}

	public int getTotal() {
		return total;
	}

	public String getMessageId(){
		return messageId;
	}

	public long getSendDate(){
		return sendDate;
	}
}
