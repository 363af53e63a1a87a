/*
 * Builds and parses the XML reply to an add-feed request, which carries a result code, a feed size
 * and a creation timestamp inside an envelope and its by body. readString writes the envelope,
 * calls writeHeader, then writes the body fields. It then passes the bytes gathered in the side
 * stream to setRawBytes and returns the XML text. decode parses such text back into the same three
 * fields.
 */
package com.tordavio.android.gmip.data.mbip;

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

public class addFeedRep extends Packet implements Transport {

	private ResultCode result;
	/**
	 * Integer.MAX_VALUE here and Long.MAX_VALUE below mean unset: readString leaves out the fd or
	 * cd element for them, and the getters return them when decode saw no such tag.
	 */
	private int feedSize = Integer.MAX_VALUE;
	private long createdDate = Long.MAX_VALUE;
	
	@Override
	public String readString() throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);
		serializer.startTag("","by");
		
		if(this.result != null) {
			serializer.startTag("", "rt");
			// The ResultCode writes its own children inside rt and is given the shared stream,
			// which is why setRawBytes runs only after the whole document is finished.
			this.result.writeXml(serializer, stream);
			serializer.endTag("", "rt");
		}
		if(!(Integer.MAX_VALUE == this.feedSize)) {
			serializer.startTag("", "fd");
			serializer.text(String.valueOf(this.feedSize));
			serializer.endTag("", "fd");
		}
		if(!(Long.MAX_VALUE == this.createdDate)) {
			serializer.startTag("", "cd");
			serializer.text(String.valueOf(this.createdDate));
			serializer.endTag("", "cd");
		}
		serializer.endTag("","by");
		serializer.endTag("","envelope");
		serializer.endDocument();
		setRawBytes(stream.toByteArray());
		
		
		return writer.toString();
	}

	public void setFeedSize(int feedSize) {
		this.feedSize = feedSize;
	}

	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}

	public void setResult(ResultCode result) {
		this.result = result;
	}

	@Override
	public addFeedRep decode(String in, byte[] buffer) throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		// decode matches rt, fd and cd wherever they appear, not only inside by; any other start
		// tag goes to skipToEndTag.
		parser.setInput(new ByteArrayInputStream(in.getBytes()), "utf-8");
		int eventType = parser.next();
		String currentTag;
		
		while(eventType != XmlPullParser.END_DOCUMENT) {
			currentTag = parser.getName();
			switch(eventType) {
				case XmlPullParser.START_TAG:
					if("rt".equals(currentTag)) {
						// readXml returns with the parser on the rt end tag, so the next() after
						// the switch moves past the result element.
						this.result = new ResultCode().readXml(parser, buffer);
					} else if("fd".equals(currentTag)) {
						this.feedSize = Integer.valueOf(parser.nextText());
					} else if("cd".equals(currentTag)) {
						this.createdDate = Long.valueOf(parser.nextText());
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

	public int getFeedSize() {
		return feedSize;
	}

	public long getCreatedDate() {
		return createdDate;
	}

}
