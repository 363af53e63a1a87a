/*
 * Carries a registration reply whose only content is a ResultCode under "rt", in the "by" body of
 * an envelope that starts with the Packet header. readString writes the payload when it is set,
 * and it stores via setRawBytes any bytes that ResultCode.writeXml puts in the raw stream. decode
 * rebuilds the ResultCode from the rt element using the content bytes and returns this instance.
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

/** 注册回复
 */

public class userRegistRep extends Packet implements Transport {
	/**
	 * Null means the body is written as an empty "by" element.
	 */
	private ResultCode payload;

	public userRegistRep() {
	}

	@Override
	public String readString() throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);

		serializer.startTag("", "by");
		// Only rt is conditional, so without a payload the output still has the envelope, the
		// header and an empty by.
		if (payload != null) {
			serializer.startTag("", "rt");
			payload.writeXml(serializer, raw);
			serializer.endTag("", "rt");
		}
		serializer.endTag("", "by");

		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(raw.toByteArray());
		return writer.toString();
	}

	public void setPayload(ResultCode p) {
		payload = p;
	}


	/**
	 * Any start tag other than rt, including envelope and by, is passed to skipToEndTag; END_TAG
	 * and all other events only advance the loop.
	 */
	@Override
	public userRegistRep decode(final String body, final byte[] content)
			throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(body.getBytes()), "utf-8");

		int eventType;
		eventType = parser.next();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			// 每个节点的名称
			String tag = parser.getName();

			switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("rt".equals(tag))
						payload = new ResultCode().readXml(parser, content);
					else
						skipToEndTag(parser);
					break;

				case XmlPullParser.END_TAG:
					break;

				default:
					break;
			}
			eventType = parser.next();
		}
		return this;
	}

	//getter
	public ResultCode getPayload() {
		return payload;
	}
}
