/*
 * Carries a result code and a list of FeedItem objects as an XML reply, and reads it back.
 * readString writes the envelope, the header and a "by" element holding "rt" followed by one "fd"
 * per item. Each item's body is written by FeedItem.writeXml, which shares the side stream;
 * setRawBytes receives that stream once the document is done. decode reverses this and builds the
 * ResultCode and each FeedItem through their readXml methods, passing them the raw bytes it was
 * given.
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

/**
 * Reply carrying a result code ("rt") and a list of feed items ("fd").
 */
public class getReplyFeedsRep extends Packet implements Transport {

	private ResultCode result;
	/**
	 * Raw List of FeedItem; readString casts each element, so anything else throws
	 * ClassCastException.
	 */
	private List items;  // fd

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
		// Null and empty lists both give no "fd" tags.
		if(items != null && items.size() > 0){
            Iterator iterator = items.iterator();    // 集合的遍历
            while(iterator.hasNext()){   //判断有没有值
                FeedItem value = (FeedItem)iterator.next();
			    serializer.startTag("", "fd");
			    value.writeXml(serializer, stream);
			    serializer.endTag("", "fd");
			}
		}
		serializer.endTag("", "by");

		// end root
		serializer.endTag("", "envelope");
		serializer.endDocument();
		// This comes after endDocument, so the array holds whatever each nested writeXml put into
		// the stream during this call.
		setRawBytes(stream.toByteArray());
		return writer.toString();
	}

	public void setResult(ResultCode result) {
		this.result = result;
	}

    public void setItems(List items){
        this.items = items;
    }

	@Override
	public getReplyFeedsRep decode(String xml, byte[] raw) throws IOException,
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
				}else if("fd".equals(name)){
					// The list is created on the first "fd" only, so a reply without items leaves
					// getItems returning null. A second decode on the same object appends to the
					// old list.
					if(items == null) {
						items = new ArrayList();
					}
                    // Each FeedItem receives the whole raw array, not a slice of its own.
                    FeedItem fi = new FeedItem().readXml(xpp,raw);
                    items.add(fi);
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

    public List getItems() {
        return items;
    }
}
