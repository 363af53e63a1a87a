/*
 * Packet with a ResultCode and a numeric backup position, sent as rt and bp in the envelope body.
 * The position uses Long.MAX_VALUE as "not set": readString leaves out bp while it holds that
 * value, and decode overwrites it only when a bp tag appears.
 */
package com.tordavio.android.gmip.data.misc;

import android.util.Xml;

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

public class backupShortmessageRep extends Packet implements Transport  {
	private ResultCode result;
	/**
	 * Because Long.MAX_VALUE means absent, that exact position cannot be transmitted.
	 */
	private long backupPosition = Long.MAX_VALUE;

	/**
	 * Example: result r and position 1024 give <by><rt>…</rt><bp>1024</bp></by>. With the default
	 * position, only rt is written. Bytes that ResultCode.writeXml adds to boot are saved with
	 * setRawBytes after the document ends.
	 */
	@Override
	public String readString() throws IOException {
		final ByteArrayOutputStream boot = new ByteArrayOutputStream();
		final XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xml.setOutput(writer);
		xml.startDocument("UTF-8",false);
		xml.startTag("", "envelope");
		writeHeader(xml);
		xml.startTag("","by");
		// application-body
		if( null!=this.result ) {	// result[rt]
			final String name = "rt";
			final ResultCode value = this.result;
			xml.startTag("",name);
			value.writeXml(xml,boot);
			xml.endTag("",name);
		}
		if( Long.MAX_VALUE!=this.backupPosition ) {	// backupPosition[bp]
			final String name="bp";
			final long value = this.backupPosition;
			xml.startTag("",name);
			xml.text(String.valueOf(value));
			xml.endTag("",name);
		}
		xml.endTag("","by");
		xml.endTag("", "envelope");
		xml.endDocument();
		setRawBytes(boot.toByteArray());
		return writer.toString();
	}

	/**
	 * @param value the backupPosition to set
	 */
	public void setBackupPosition(long value) {
		this.backupPosition = value;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(ResultCode result) {
		this.result = result;
	}

	/**
	 * bp text is parsed with Long.valueOf, so text such as "12a" throws NumberFormatException and
	 * ends decoding. rt is read by ResultCode.readXml from the current position, and other start
	 * tags go to skipToEndTag.
	 */
	@Override
	public backupShortmessageRep decode(String xmlContent, byte[] rawData)
			throws IOException,XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();
		ByteArrayInputStream bais = new ByteArrayInputStream(xmlContent.getBytes());
		xpp.setInput(bais,"utf-8");
		int type = xpp.next();
		while( type != XmlPullParser.END_DOCUMENT ) {
			String name = xpp.getName();
			switch (type) {
				case XmlPullParser.START_TAG: {
					// xml content
					if(name.equals("rt")) {	// result[rt]
						this.result = new ResultCode().readXml(xpp,rawData) ;
					}else if(name.equals("bp")) {	// backupPosition[bp]
						this.backupPosition = Long.valueOf(xpp.nextText());
					}else {
						// skip, who know?
						skipToEndTag(xpp);
					}
					break;
				}

				case XmlPullParser.END_TAG:
					break;

				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.END_DOCUMENT:
					break;
			}
			type = xpp.next();
		}
		return this;
	}

	/**
	 * @return the result
	 */
	public ResultCode getResult() {
		return result;
	}

	/**
	 * @return the backupPosition
	 */
	public long getBackupPosition() {
		// Returns Long.MAX_VALUE when no bp was decoded or set, so callers should test for it
		// before use.
		return backupPosition;
	}
}
