/*
 * Turns a result code and a list of integer feed ids into an XML envelope, and reads them back.
 * readString writes the envelope, then the header from writeHeader, then a "by" element. The "by"
 * element holds one "rt" and then one "rd" per id. The bytes that ResultCode.writeXml puts into
 * the side stream are stored with setRawBytes. decode runs a pull parser over the whole text and
 * sets the same fields from the tags it matches.
 */
package com.tordavio.android.gmip.data.mbip;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;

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

public class getRemovedFeedsRep extends Packet implements Transport {

	private ResultCode result;
	/**
	 * Raw List of Integer values; readString casts each element to Integer, so an element of any
	 * other type throws ClassCastException.
	 */
	private List feedIds;  // rd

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
		if(result != null){
			serializer.startTag("", "rt");
			result.writeXml(serializer, stream);
			serializer.endTag("", "rt");
		}
		// A null list and an empty one give the same output: no "rd" tags at all.
		if(feedIds != null && feedIds.size() > 0){
			Iterator iterator = feedIds.iterator();    // 集合的遍历
			while(iterator.hasNext()) {
				Integer value = (Integer)iterator.next();
				serializer.startTag("", "rd");
				serializer.text(String.valueOf(value));
				serializer.endTag("", "rd");
			}
		}
		serializer.endTag("", "by");

		// end root
		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes( stream.toByteArray());
		return writer.toString();
	}

	public void setResult(ResultCode result) {
		this.result = result;
	}

    public void setFeedIds(List feedIds){
        this.feedIds = feedIds;
    }

	@Override
	public getRemovedFeedsRep decode(String xml, byte[] raw) throws IOException,
			XmlPullParserException {
		XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
		xpp.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
		int eventType = xpp.next();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = xpp.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("rt".equals(name)){
					result = new ResultCode().readXml(xpp, raw);
				}else if("rd".equals(name)){
					// The list is created on the first "rd" only, so a reply with no ids leaves
					// getFeedIds returning null. A second decode on the same object appends to the
					// ids already held.
					if(feedIds == null) {
						feedIds = new ArrayList();
					}
                    // nextText returns the element's text; a non-numeric id throws
                    // NumberFormatException out of decode.
                    Integer fd = Integer.valueOf(xpp.nextText());
                    feedIds.add(fd);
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

    public List getFeedIds(){
        return feedIds;
    }
}
