/*
 * Holds one labelled entry of a contact with four optional fields, read from and written to
 * short-named XML children. ContactDetail uses it for each "cn" element. It wraps the element and
 * calls readXml here, which reads until that element's end tag. Strings use null as unset and
 * index uses MAX_VALUE, and writeXml leaves out unset fields.
 */
package com.tordavio.android.gmip.data.ump;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ContactLabel extends XmlRecord implements XmlSerializable {

	// Integer.MAX_VALUE marks the index as unset
	private int index = Integer.MAX_VALUE;

	private String type;
	
	private String value;
	
	private String kind;
	
	public ContactLabel() {
	}
	
	// Reads child elements until the end tag of the element the parser is on
	@Override
	public ContactLabel readXml(XmlPullParser parser, byte[] raw_bytes) throws IOException,
			XmlPullParserException {
		String name = parser.getName();
		String tagName;
		int type;
		int startDepth = parser.getDepth();
		type = parser.next();
		boolean end = false;
		while (type != XmlPullParser.END_DOCUMENT && !end) {
			tagName = parser.getName();
			switch (type) {
			case XmlPullParser.START_TAG: {
				// Each tag sets its field, and a repeated tag overwrites the earlier value.
				if ("te".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.type = parser.nextText();
				}
				else if ("ve".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.value = parser.nextText();
				}
				else if ("kd".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.kind = parser.nextText();
				}
				else if ("ix".equals(tagName) && (parser.getDepth() != startDepth)) {
					// Non-numeric or empty text makes Integer.valueOf throw NumberFormatException
					// out of readXml.
					this.index = Integer.valueOf(parser.nextText());
				}
				else {
					skipToEndTag(parser);
				}
				
				type = parser.next();
				break;
			}
			case XmlPullParser.END_TAG: {
				// Stops on the wrapper's own end tag without advancing, so the caller's next()
				// moves past it.
				if (name.equals(tagName) && parser.getDepth() == startDepth) {
					end = true;
				}
				else {
					type = parser.next();
				}
				break;
			}
			default:
				type = parser.next();
			}
		}
		
		return this;
	}

	/**
	 * Writes only the child elements. The caller supplies the surrounding tag.
	 */
	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream baos)
			throws IOException {
		final String nsp = "";
		
		if (type != null) {
			serializer.startTag(nsp, "te");
			serializer.text(type);
			serializer.endTag(nsp, "te");
		}
		
		if (value != null) {
			serializer.startTag(nsp, "ve");
			serializer.text(value);
			serializer.endTag(nsp, "ve");
		}
		
		if (kind != null) {
			serializer.startTag(nsp, "kd");
			serializer.text(kind);
			serializer.endTag(nsp, "kd");
		}
		
		// An index of Integer.MAX_VALUE is treated as unset and not written.
		if (Integer.MAX_VALUE != index) {
			serializer.startTag(nsp, "ix");
			serializer.text(String.valueOf(index));
			serializer.endTag(nsp, "ix");
		}
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public void setKind(String kind) {
		this.kind = kind;
	}
	
	public String getType() {
		return type;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getKind() {
		return kind;
	}
	
	public int getIndex() {
		return index;
	}
}
