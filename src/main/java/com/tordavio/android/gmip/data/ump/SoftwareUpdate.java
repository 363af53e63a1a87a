package com.tordavio.android.gmip.data.ump;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Pairs an app id with old and new version details, both held as ContactDetail records.
 */
public class SoftwareUpdate extends XmlRecord implements XmlSerializable{
	private ContactDetail oldVersion;
	private ContactDetail newVersion;
	/**
	 * Integer.MAX_VALUE means unset, and writeXml then omits "an".
	 */
	private int appId=Integer.MAX_VALUE;
	/**
	 * @return the appId
	 */
	public int getAppId() {
		return appId;
	}
	@Override
	public SoftwareUpdate readXml(XmlPullParser parser, byte[] rawBytes)
	throws IOException, XmlPullParserException {
		String endTag = parser.getName();
		int depth = parser.getDepth();
		int event = parser.next();
		boolean found = false;
		while(event != XmlPullParser.END_DOCUMENT && !found){
			String schem = parser.getName();
			switch(event){
			case XmlPullParser.START_TAG:
				if("an".equals(schem) && (parser.getDepth() != depth)){
					// Empty or non-numeric text throws NumberFormatException here.
					this.appId = Integer.valueOf(parser.nextText());
				}else if("od".equals(schem) && (parser.getDepth() != depth)){
					// Each version record is read by a new ContactDetail with the rawBytes given
					// here. A repeated tag replaces the earlier record.
					this.oldVersion = new ContactDetail().readXml(parser, rawBytes);
				}else if("nw".equals(schem) && (parser.getDepth() != depth)){
					this.newVersion = new ContactDetail().readXml(parser, rawBytes);
				}else{
					this.skipToEndTag(parser);
				}
				event = parser.next();
				break;
			case XmlPullParser.END_TAG:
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
	 * @param appId the appId to set
	 */
	public void setAppId(int appId) {
		this.appId = appId;
	}
	
	/**
	 * @param oldVersion the oldVersion to set
	 */
	public void setOldVersion(ContactDetail oldVersion) {
		this.oldVersion = oldVersion;
	}
	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream rawBytes)
			throws IOException {
		if(Integer.MAX_VALUE != this.appId){
			serializer.startTag("", "an");
			serializer.text(String.valueOf(this.appId));
			serializer.endTag("", "an");
		}
		if(this.oldVersion != null){
			serializer.startTag("", "od");
			// Nested records write into the same stream, so their raw bytes share one buffer with
			// the rest of the packet.
			this.oldVersion.writeXml(serializer, rawBytes);
			serializer.endTag("", "od");
		}
		if(this.newVersion != null){
			serializer.startTag("", "nw");
			this.newVersion.writeXml(serializer, rawBytes);
			serializer.endTag("", "nw");
		}
	}
	/**
	 * @return the oldVersion
	 */
	public ContactDetail getOldVersion() {
		return oldVersion;
	}
	/**
	 * @param newVersion the newVersion to set
	 */
	public void setNewVersion(ContactDetail newVersion) {
		this.newVersion = newVersion;
	}
	/**
	 * @return the newVersion
	 */
	public ContactDetail getNewVersion() {
		return newVersion;
	}

}
