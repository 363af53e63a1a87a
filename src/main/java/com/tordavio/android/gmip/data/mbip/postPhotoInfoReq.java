/*
 * Sends an owner string and a MediaEntry as an XML request, and reads them back. readString writes
 * the envelope, the header and "by", which holds "or" as text and "po" through
 * MediaEntry.writeXml. MediaEntry.writeXml is the only writer into the side stream that is passed
 * on to setRawBytes. decode fills the owner from the "or" text and builds a new MediaEntry from
 * "po" with the raw bytes it was given.
 */
package com.tordavio.android.gmip.data.mbip;

import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.Packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Request posting photo info: the owner ("or") and the photo entry ("po").
 */
public class postPhotoInfoReq extends Packet implements Transport{

	private MediaEntry photo;  // po
	private String owner;  // or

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
		// Each field is optional: a null owner or photo leaves its tag out, and decode then leaves
		// that field null.
		if(owner != null){
			serializer.startTag("", "or");
			serializer.text(owner);
			serializer.endTag("", "or");
		}
		if(photo != null){
			serializer.startTag("", "po");
			photo.writeXml(serializer, stream);
			serializer.endTag("", "po");
		}
		serializer.endTag("", "by");

		// end root
		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(stream.toByteArray());
		return writer.toString();
	}

	public void setPhoto(MediaEntry photo) {
		this.photo = photo;
	}
	public void setOwner(String owner){
		this.owner = owner;
	}
	@Override
	public postPhotoInfoReq decode(String xml, byte[] raw) throws IOException,
			XmlPullParserException {
		XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
		xpp.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
		int eventType = xpp.next();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = xpp.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("or".equals(name)){
					// A later "or" tag overwrites an earlier one.
					owner = xpp.nextText();
				}else if("po".equals(name)){
					// A new MediaEntry replaces any earlier photo, so when there are several "po"
					// tags the last one wins.
					photo=new MediaEntry().readXml(xpp, raw);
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
	public String getOwner(){
		return owner;
	}
	public MediaEntry getPhoto() {
		return photo;
	}
}
