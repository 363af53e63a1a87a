/*
 * Builds and parses the XML request that adds one FeedItem, wrapping the item in an fd element
 * inside the envelope body. readString writes the header and body, stores the bytes written to the
 * stream during FeedItem.writeXml through setRawBytes, and then returns the text. decode reads an
 * fd element back into a new FeedItem.
 */
package com.tordavio.android.gmip.data.mbip;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class addFeedReq extends Packet implements Transport {

	private FeedItem feed;
	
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
		
		if(this.feed != null) {
			serializer.startTag("","fd");
			// Any payload passes through stream here, so setRawBytes must come after this call to
			// include it.
			feed.writeXml(serializer, stream);
			serializer.endTag("","fd");
		}
		
		serializer.endTag("","by");
		serializer.endTag("","envelope");
		serializer.endDocument();
		
		setRawBytes(stream.toByteArray());
		
		return writer.toString();
	}

	public void setFeed(FeedItem feed) {
		this.feed = feed;
	}

	@Override
	public addFeedReq decode(String in, byte[] buffer) throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new ByteArrayInputStream(in.getBytes()), "utf-8");
		int eventType = parser.next();
		String currentTag;
		
		while(eventType != XmlPullParser.END_DOCUMENT) {
			currentTag = parser.getName();
			switch(eventType) {
				case XmlPullParser.START_TAG:
					if("fd".equals(currentTag)) {
						// FeedItem also uses fd, for its position, but readXml consumes the item
						// up to its closing fd, so that inner tag never reaches this loop.
						this.feed = new FeedItem().readXml(parser, buffer);
					} else {
						skipToEndTag(parser);
					}
					break;
			}
			eventType = parser.next();
		}
		
		return this;
	}

	public FeedItem getFeed() {
		return feed;
	}

}
