/*
 * Maps an SMS group entry to and from a flat list of short-named XML child elements. Each of its
 * ten fields starts at a marker meaning "absent": MAX_VALUE for numbers and null for strings.
 * readXml overwrites only the fields whose tags it finds, and writeXml emits only fields that
 * differ from their marker. readXml is called with the parser on the start tag of the enclosing
 * element and normally returns with it on that element's end tag. writeXml writes only the
 * children, so the caller opens and closes the wrapper.
 */
package com.tordavio.android.gmip.data.misc;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SmsGroupItem extends XmlRecord implements XmlSerializable {
	/**
	 * Integer.MAX_VALUE marks this field as unset, so a real value of Integer.MAX_VALUE cannot be
	 * sent: writeXml drops it and a reader sees the field as missing. The same holds for
	 * groupStatus, contactCount and userData.
	 */
	private int status = Integer.MAX_VALUE; // optional
	private int groupStatus = Integer.MAX_VALUE; // optional
	private String groupName; // optional
	private String boxName; // optional
	private int contactCount = Integer.MAX_VALUE; // optional
	private String phone; // optional
	private String contactName; // optional
	private String contactOther; // optional
	/**
	 * time uses Long.MAX_VALUE as its unset marker; writeXml leaves out the tp tag while it holds
	 * that value.
	 */
	private long time = Long.MAX_VALUE; // optional
	private int userData = Integer.MAX_VALUE; // optional

	/**
	 * Reads child elements until the end tag with the opening name at the opening depth. Example:
	 * positioned on <g> in <g><ss>3</ss><gp>A</gp></g>, it sets status to 3 and groupName to "A",
	 * leaves the other eight fields at their markers, and stops on </g>. Fields that are not
	 * present keep their current values, so reusing an instance carries old data forward.
	 */
	@Override
	public SmsGroupItem readXml(XmlPullParser xpp, byte[] rawData)
			throws IOException, XmlPullParserException {
		// The wrapper's name and depth are captured before advancing, because the exit test in the
		// END_TAG branch compares against both.
		String _name = xpp.getName();
		int depth = xpp.getDepth();
		boolean exit = false;
		// Advancing first moves off the wrapper's own start tag so it is not handled as a child.
		int type = xpp.next();
		// If the document ends before the wrapper closes, the loop stops at END_DOCUMENT and
		// returns whatever was read.
		while( type != XmlPullParser.END_DOCUMENT ) {
			String name = xpp.getName();
			switch (type) {
				// Each child is matched by tag name, and a repeated tag overwrites the earlier
				// value, so the last one wins. nextText consumes the text and the child's end tag,
				// so the END_TAG branch below never sees a field's own closing tag. Names not
				// listed go to skipToEndTag, which comes from the superclass. Non-numeric text in
				// a numeric tag makes Integer.valueOf or Long.valueOf throw NumberFormatException,
				// and fields set before that keep their new values.
				case XmlPullParser.START_TAG: {
					// xml content
					if(name.equals("ss") && xpp.getDepth()!=depth ) {	// status[ss]
						this.status = Integer.valueOf(xpp.nextText());
					}else if(name.equals("ssGp") && xpp.getDepth()!=depth ) {	// groupStatus[ssGp]
						this.groupStatus = Integer.valueOf(xpp.nextText());
					}else if(name.equals("gp") && xpp.getDepth()!=depth ) {	// groupName[gp]
						this.groupName = xpp.nextText();
					}else if(name.equals("ssBx") && xpp.getDepth()!=depth ) {	// boxName[ssBx]
						this.boxName = xpp.nextText();
					}else if(name.equals("ssCt") && xpp.getDepth()!=depth ) {	// contactCount[ssCt]
						this.contactCount = Integer.valueOf(xpp.nextText());
					}else if(name.equals("pe") && xpp.getDepth()!=depth ) {	// phone[pe]
						this.phone = xpp.nextText();
					}else if(name.equals("ct") && xpp.getDepth()!=depth ) {	// contactName[ct]
						this.contactName = xpp.nextText();
					}else if(name.equals("cot") && xpp.getDepth()!=depth ) {	// contactOther[cot]
						this.contactOther = xpp.nextText();
					}else if(name.equals("tp") && xpp.getDepth()!=depth ) {	// time[tp]
						this.time = Long.valueOf(xpp.nextText());
					}else if(name.equals("ud") && xpp.getDepth()!=depth ) {	// userData[ud]
						this.userData = Integer.valueOf(xpp.nextText());
					}else {
						// skip, who know?
						skipToEndTag(xpp);
					}
					break;
				}

				// A nested element that shares the wrapper's name closes at a greater depth, so
				// only the wrapper's own end tag stops the loop.
				case XmlPullParser.END_TAG: {
					// finish
					if( _name.equals(name) && xpp.getDepth() == depth ) {
						exit = true;
					}
					break;
				}
			}
			// Breaking here leaves the parser on the wrapper's end tag, so the caller's next call
			// to next() moves past it.
			if( exit ) { break; }
			type = xpp.next();
		}
		return this;
	}

	/**
	 * Writes each set field as a start tag, its text and an end tag, all with an empty namespace,
	 * in a fixed order: ss, ssGp, gp, ssBx, ssCt, pe, ct, cot, tp, ud. Example: status 3 and
	 * groupName "A", with everything else unset, produce <ss>3</ss><gp>A</gp>. Numbers go through
	 * String.valueOf, the plain decimal form that readXml parses back.
	 */
	@Override
	public void writeXml(XmlSerializer xml, ByteArrayOutputStream boot)
			throws IOException {
		// Comparing against the marker is what makes an unset field vanish from the output instead
		// of appearing as 2147483647.
		if( Integer.MAX_VALUE!=this.status ) { // status[ss]
			final String name = "ss";
			final int value = this.status;
			xml.startTag("", name);
			xml.text(String.valueOf(value));
			xml.endTag("", name);
		}
		if( Integer.MAX_VALUE!=this.groupStatus ) { // groupStatus[ssGp]
			final String name = "ssGp";
			final int value = this.groupStatus;
			xml.startTag("", name);
			xml.text(String.valueOf(value));
			xml.endTag("", name);
		}
		if( null!=this.groupName ) { // groupName[gp]
			final String name = "gp";
			final String text = this.groupName;
			xml.startTag("", name);
			xml.text(text);
			xml.endTag("", name);
		}
		if( null!=this.boxName ) { // boxName[ssBx]
			final String name = "ssBx";
			final String text = this.boxName;
			xml.startTag("", name);
			xml.text(text);
			xml.endTag("", name);
		}
		if( Integer.MAX_VALUE!=this.contactCount ) { // contactCount[ssCt]
			final String name = "ssCt";
			final int value = this.contactCount;
			xml.startTag("", name);
			xml.text(String.valueOf(value));
			xml.endTag("", name);
		}
		if( null!=this.phone ) { // phone[pe]
			final String name = "pe";
			final String text = this.phone;
			xml.startTag("", name);
			xml.text(text);
			xml.endTag("", name);
		}
		if( null!=this.contactName ) { // contactName[ct]
			final String name = "ct";
			final String text = this.contactName;
			xml.startTag("", name);
			xml.text(text);
			xml.endTag("", name);
		}
		if( null!=this.contactOther ) { // contactOther[cot]
			final String name = "cot";
			final String text = this.contactOther;
			xml.startTag("", name);
			xml.text(text);
			xml.endTag("", name);
		}
		if( Long.MAX_VALUE!=this.time ) { // time[tp]
			final String name = "tp";
			final long value = this.time;
			xml.startTag("", name);
			xml.text(String.valueOf(value));
			xml.endTag("", name);
		}
		if( Integer.MAX_VALUE!=this.userData ) { // userData[ud]
			final String name = "ud";
			final int value = this.userData;
			xml.startTag("", name);
			xml.text(String.valueOf(value));
			xml.endTag("", name);
		}
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		// Returns Integer.MAX_VALUE when no ss tag was read and nothing was set, so callers should
		// test for it before use.
		return this.status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		// Passing Integer.MAX_VALUE here clears the field as far as writeXml is concerned.
		this.status = status;
	}

	/**
	 * @return the groupStatus
	 */
	public int getGroupStatus() {
		return this.groupStatus;
	}

	/**
	 * @param groupStatus the groupStatus to set
	 */
	public void setGroupStatus(int groupStatus) {
		this.groupStatus = groupStatus;
	}

	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return this.groupName;
	}

	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return the boxName
	 */
	public String getBoxName() {
		return this.boxName;
	}

	/**
	 * @param boxName the boxName to set
	 */
	public void setBoxName(String boxName) {
		this.boxName = boxName;
	}

	/**
	 * @return the contactCount
	 */
	public int getContactCount() {
		return this.contactCount;
	}

	/**
	 * @param contactCount the contactCount to set
	 */
	public void setContactCount(int contactCount) {
		this.contactCount = contactCount;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return this.phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return the contactName
	 */
	public String getContactName() {
		return this.contactName;
	}

	/**
	 * @param contactName the contactName to set
	 */
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	/**
	 * @return the contactOther
	 */
	public String getContactOther() {
		return this.contactOther;
	}

	/**
	 * @param contactOther the contactOther to set
	 */
	public void setContactOther(String contactOther) {
		this.contactOther = contactOther;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		// Long.MAX_VALUE here means no tp value was read or set.
		return this.time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * @return the userData
	 */
	public int getUserData() {
		return this.userData;
	}

	/**
	 * @param userData the userData to set
	 */
	public void setUserData(int userData) {
		this.userData = userData;
	}
}
