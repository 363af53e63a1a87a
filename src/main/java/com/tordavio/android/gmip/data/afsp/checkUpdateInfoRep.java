/*
 * Serialises a reply packet to an XML string and parses it back. readString writes an envelope
 * holding the header from writeHeader, then a by element with an optional rt result and one pe
 * element per page. ResultCode and PageInfo write the inner children. decode scans the whole
 * document and builds those records from the rt and pe start tags it meets.
 */
package com.tordavio.android.gmip.data.afsp;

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

public class checkUpdateInfoRep extends Packet implements Transport{
	
	private static final String ELEMENT_RESULTCODE = "rt";
	private static final String ELEMENT_PAGE = "pe";

	private ResultCode result;

	/**
	 * This is a raw list: readString casts every element to PageInfo, so an element of any other
	 * type throws ClassCastException.
	 */
	private List pages;

	@Override
	public String readString() throws IOException {
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		XmlSerializer serializer;
		serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", false);
		serializer.startTag("", "envelope");
		writeHeader(serializer);
			serializer.startTag("", "by");
			if (result != null) {
				serializer.startTag("", ELEMENT_RESULTCODE);
				result.writeXml(serializer, bs);
				serializer.endTag("", ELEMENT_RESULTCODE);
			}
			// An empty list writes nothing, the same as null.
			if (pages != null && pages.size() > 0) {
				Iterator it = pages.iterator();
				while (it.hasNext()) {
					PageInfo page = (PageInfo)it.next();
					serializer.startTag("", ELEMENT_PAGE);
					page.writeXml(serializer, bs);
					serializer.endTag("", ELEMENT_PAGE);
				}
			}
			serializer.endTag("", "by");
		serializer.endTag("", "envelope");
		serializer.endDocument();
		// The bytes the nested records wrote to bs are handed to setRawBytes only after the
		// document is finished.
		setRawBytes(bs.toByteArray());

		return writer.toString();
	}

	public void setResult(ResultCode result) {

		this.result = result;
	}

	public void setPages(List pages){
		this.pages = pages;
	}

	@Override
	public checkUpdateInfoRep decode(String content, byte[] rawBytes) throws IOException, XmlPullParserException {
		XmlPullParserFactory pullFactory;
		XmlPullParser xmlPullParser;
		pullFactory = XmlPullParserFactory.newInstance();
		xmlPullParser = pullFactory.newPullParser();
		xmlPullParser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");

		int event = xmlPullParser.next();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = xmlPullParser.getName();
			switch (event) {
			case XmlPullParser.START_TAG:
				// Names are matched at any depth. ResultCode and PageInfo read their own children,
				// so the inner rt and pe tags they contain are taken there and not here.
				if (ELEMENT_RESULTCODE.equals(name)) {
					result = new ResultCode().readXml(xmlPullParser, rawBytes);
				} else if (ELEMENT_PAGE.equals(name)) {
					// The list is created only on the first pe, so getPages stays null for a reply
					// with no pages. A list already present is appended to rather than replaced.
					if (pages == null) {
						pages = new ArrayList();
					}
					pages.add(new PageInfo().readXml(xmlPullParser, rawBytes));
				} else skipToEndTag(xmlPullParser);
			}
			event = xmlPullParser.next();
		}

		return this;
	}

	public ResultCode getResult() {
		return result;
	}
	
	public List getPages(){
		return pages;
	}

}
