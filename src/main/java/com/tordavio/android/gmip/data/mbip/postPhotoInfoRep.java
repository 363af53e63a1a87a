/*
 * Turns a result code and an int photo id into an XML reply, and back. readString first emits "rt"
 * through ResultCode.writeXml, which also receives the side stream later saved with setRawBytes.
 * It then emits "po" as plain text when the id is set. decode rebuilds both fields from the
 * matching start tags.
 */
package com.tordavio.android.gmip.data.mbip;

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

/**
 * Reply to posting photo info: a result code ("rt") and the photo id ("po").
 */
public class postPhotoInfoRep extends Packet implements Transport{

	/**
	 * Integer.MAX_VALUE stands for unset. On output "po" is then skipped, and after decode the
	 * value stays Integer.MAX_VALUE if no "po" tag came in.
	 */
	private int photoId;  // po
	private ResultCode result; //rt

    public postPhotoInfoRep() {
        // Integer.MAX_VALUE means "not set"; the tag is then left out
        photoId = Integer.MAX_VALUE;
    }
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
		// With a null result, "rt" is left out, the stream stays empty, and setRawBytes receives a
		// zero-length array.
		if(result != null){
			serializer.startTag("", "rt");
			result.writeXml(serializer, stream);
			serializer.endTag("", "rt");
		}
		if(Integer.MAX_VALUE!= photoId){
			serializer.startTag("", "po");
			serializer.text(String.valueOf(photoId));
			serializer.endTag("", "po");
		}
		serializer.endTag("", "by");

		// end root
		serializer.endTag("", "envelope");
		serializer.endDocument();
		setRawBytes(stream.toByteArray());
		return writer.toString();
	}

	public void setPhotoId(int id) {
		this.photoId = id;
	}
    public void setResult(ResultCode result){
        this.result = result;
    }
	@Override
	public postPhotoInfoRep decode(String xml, byte[] raw) throws IOException,
			XmlPullParserException {
		XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
		xpp.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
		int eventType = xpp.next();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = xpp.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("rt".equals(name)){
					// ResultCode.readXml receives the parser positioned at the "rt" start tag,
					// together with the raw bytes passed to decode.
					result = new ResultCode().readXml(xpp, raw);
				}else if("po".equals(name)){
					// Non-numeric "po" text throws NumberFormatException. "rt" and "po" may arrive
					// in either order, since each is matched by name alone.
					photoId = Integer.valueOf(xpp.nextText());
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
	public int getPhotoId() {
		return photoId;
	}
}
