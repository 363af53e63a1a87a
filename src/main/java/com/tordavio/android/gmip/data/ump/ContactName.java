/*
 * Holds one phone entry of a contact with eight optional fields, read from and written to
 * short-named XML children. ContactDetail wraps each entry in a "pe" element and calls readXml on
 * it. readXml reads the children until that wrapper's end tag. writeXml writes only the children,
 * and the caller adds the wrapper. Strings use null as unset and index uses MAX_VALUE, and unset
 * fields are not written.
 */
package com.tordavio.android.gmip.data.ump;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ContactName extends XmlRecord implements XmlSerializable {

	private String country;
	
	private String region;
	
	private String number;
	
	private String numberType;
	
	// Integer.MAX_VALUE marks the index as unset
	private int index = Integer.MAX_VALUE;
	
	private String extension;
	
	private String info;
	
	private String summary;

	public ContactName() {
	}

	// Reads child elements until the end tag of the element the parser is on
	@Override
	public ContactName readXml(XmlPullParser parser, byte[] raw_bytes) throws IOException,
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
				// Each tag sets one field, and a repeated tag overwrites the earlier value.
				if ("cy".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.country = parser.nextText();
				}
				else if ("aa".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.region = parser.nextText();
				}
				else if ("pe".equals(tagName) && (parser.getDepth() != startDepth)) {
					// Inside the wrapper, a "pe" child holds the number text. ContactDetail's loop
					// never sees this tag, because this readXml reads the whole wrapper first.
					this.number = parser.nextText();
				}
				else if ("peTe".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.numberType = parser.nextText();
				}
				else if ("ix".equals(tagName) && (parser.getDepth() != startDepth)) {
					// Non-numeric or empty text makes Integer.valueOf throw NumberFormatException
					// out of readXml.
					this.index = Integer.valueOf(parser.nextText());
				}
				else if ("peEn".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.extension = parser.nextText();
				}
				else if ("ii".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.info = parser.nextText();
				}
				else if ("sm".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.summary = parser.nextText();
				}
				else {
					// Unmatched tags go to skipToEndTag, and reading continues with the next
					// event.
					skipToEndTag(parser);
				}
				
				type = parser.next();
				break;
			}
			case XmlPullParser.END_TAG: {
				// Returns on the wrapper's end tag without advancing, so ContactDetail's next()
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
	 * No wrapper is written here. Writing this output as a ContactDetail phone needs the caller's
	 * "pe" tags.
	 */
	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream baos)
			throws IOException {
		final String nsp = "";
		
		if (country != null) {
			serializer.startTag(nsp, "cy");
			serializer.text(country);
			serializer.endTag(nsp, "cy");
		}
		
		if (region != null) {
			serializer.startTag(nsp, "aa");
			serializer.text(region);
			serializer.endTag(nsp, "aa");
		}
		
		if (number != null) {
			serializer.startTag(nsp, "pe");
			serializer.text(number);
			serializer.endTag(nsp, "pe");
		}
		
		if (numberType != null) {
			serializer.startTag(nsp, "peTe");
			serializer.text(numberType);
			serializer.endTag(nsp, "peTe");
		}
		
		// An index of Integer.MAX_VALUE is treated as unset and not written, so that value does
		// not survive a round trip.
		if (Integer.MAX_VALUE != index) {
			serializer.startTag(nsp, "ix");
			serializer.text(String.valueOf(index));
			serializer.endTag(nsp, "ix");
		}
		
		if (extension != null) {
			serializer.startTag(nsp, "peEn");
			serializer.text(extension);
			serializer.endTag(nsp, "peEn");
		}
		
		if (info != null) {
			serializer.startTag(nsp, "ii");
			serializer.text(info);
			serializer.endTag(nsp, "ii");
		}
		
		if (summary != null) {
			serializer.startTag(nsp, "sm");
			serializer.text(summary);
			serializer.endTag(nsp, "sm");
		}
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	
	public void setRegion(String region) {
		this.region = region;
	}
	
	public void setNumber(String number) {
		this.number = number;
	}

	public void setNumberType(String numberType) {
		this.numberType = numberType;
	}
	
	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	public void setInfo(String info) {
		this.info = info;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public String getCountry() {
		return country;
	}
	
	public String getRegion() {
		return region;
	}
	
	public String getNumber() {
		return number;
	}
	
	public String getNumberType() {
		return numberType;
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getExtension() {
		return extension;
	}
	
	public String getInfo() {
		return info;
	}
	
	public String getSummary() {
		return summary;
	}

}
