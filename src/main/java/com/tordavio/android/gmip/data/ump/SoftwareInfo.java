/*
 * Holds one software package's details and maps them to and from short XML child tags inside an
 * element the caller has already opened. writeXml emits one child for each field that is set, and
 * sends the icon bytes into the shared raw-byte stream through appendChunk. readXml consumes the
 * children of the current element and turns the icon text back into bytes through splitChunk. A
 * sequence of Integer.MAX_VALUE and null references mean "not set" in both directions.
 */
package com.tordavio.android.gmip.data.ump;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoftwareInfo extends XmlRecord implements XmlSerializable{
	/**
	 * Integer.MAX_VALUE marks the sequence as unset. writeXml then leaves out "se", and a record
	 * read without an "se" child keeps this value.
	 */
	private int sequence = Integer.MAX_VALUE;
	private String packageName;
	private String publisher;
	private String version;
	private String versionCode;
	private String displayName;
	private String description;
	private byte[] iconData;
	/**
	 * @return the sequence
	 */
	public int getSequence() {
		return sequence;
	}
	@Override
	public SoftwareInfo readXml(XmlPullParser parser, byte[] rawBytes)
			throws IOException, XmlPullParserException {
		// The parser must sit on the start tag of the enclosing element, whose name and depth
		// identify the matching end tag. For example, if readXml is called on a wrapper at depth
		// 3, its children appear at depth 4 and the loop stops at the end tag with the same name
		// at depth 3.
		String endTag = parser.getName();
		int depth = parser.getDepth();
		int event = parser.next();
		boolean found = false;
		while(event != XmlPullParser.END_DOCUMENT && !found){
			String schem = parser.getName();
			switch(event){
			case XmlPullParser.START_TAG:
				if("se".equals(schem) && (parser.getDepth() != depth)){
					// Integer.valueOf throws NumberFormatException on empty or non-numeric text,
					// and that exception propagates out of readXml.
					this.sequence = Integer.valueOf(parser.nextText());
				}else if("dy".equals(schem) && (parser.getDepth() != depth)){
					this.packageName = parser.nextText();
				}else if("pe".equals(schem) && (parser.getDepth() != depth)){
					this.publisher = parser.nextText();
				}else if("vn".equals(schem) && (parser.getDepth() != depth)){
					this.version = parser.nextText();
				}else if("vnCe".equals(schem) && (parser.getDepth() != depth)){
					this.versionCode = parser.nextText();
				}else if("in".equals(schem) && (parser.getDepth() != depth)){
					// The tag text is not the icon itself. splitChunk takes that text together
					// with the raw bytes and returns the icon array, and writeXml produces the
					// text with appendChunk.
					this.iconData = this.splitChunk(parser.nextText(), rawBytes);
				}else if("dn".equals(schem) && (parser.getDepth() != depth)){
					this.displayName = parser.nextText();
				}else if("dc".equals(schem) && (parser.getDepth() != depth)){
					this.description = parser.nextText();
				}else{
					this.skipToEndTag(parser);
				}
				// The nextText branches leave the parser on the child's end tag, so this call
				// moves to the following event.
				event = parser.next();
				break;
			case XmlPullParser.END_TAG:
				// Only the end tag with the same name and depth as the starting tag ends the loop.
				// End tags of children fall through and advance.
				found = endTag.equals(schem) && 
						(parser.getDepth() == depth);
				// stay on the closing tag once the element is finished
				if(!found){
					event = parser.next();
				}
				break;
			default:
				event = parser.next();
				break;
			}
		}
		return this;
	}
	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * @param packageName the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream rawBytes)
			throws IOException {
		// Because of the sentinel check, a real sequence of Integer.MAX_VALUE can never be sent. A
		// sequence of 3 is written as "se" with the text "3".
		if(Integer.MAX_VALUE != this.sequence){
			serializer.startTag("", "se");
			serializer.text(String.valueOf(this.sequence));
			serializer.endTag("", "se");
		}
		if(this.packageName != null){
			serializer.startTag("", "dy");
			serializer.text(this.packageName);
			serializer.endTag("", "dy");
		}
		if(this.publisher != null){
			serializer.startTag("", "pe");
			serializer.text(this.publisher);
			serializer.endTag("", "pe");
		}
		if(this.version != null){
			serializer.startTag("", "vn");
			serializer.text(this.version);
			serializer.endTag("", "vn");
		}
		if(this.versionCode != null){
			serializer.startTag("", "vnCe");
			serializer.text(this.versionCode);
			serializer.endTag("", "vnCe");
		}
		// appendChunk writes the icon into rawBytes and returns the text stored in "in", so the
		// caller must keep rawBytes and send it along with the XML.
		if(this.iconData != null){
			serializer.startTag("", "in");
			serializer.text(this.appendChunk(this.iconData, rawBytes));
			serializer.endTag("", "in");
		}
		if(this.displayName != null){
			serializer.startTag("", "dn");
			serializer.text(this.displayName);
			serializer.endTag("", "dn");
		}
		if(this.description != null){
			serializer.startTag("", "dc");
			serializer.text(this.description);
			serializer.endTag("", "dc");
		}
	}
	/**
	 * @param iconData the iconData to set
	 */
	public void setIconData(byte[] iconData) {
		this.iconData = iconData;
	}
	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}
	/**
	 * @param publisher the publisher to set
	 */
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	/**
	 * @return the publisher
	 */
	public String getPublisher() {
		return publisher;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param versionCode the versionCode to set
	 */
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	/**
	 * @return the versionCode
	 */
	public String getVersionCode() {
		return versionCode;
	}
	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * @return the iconData
	 */
	public byte[] getIconData() {
		return iconData;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

}
