/*
 * Holds one short message as ten optional fields and converts it to and from child XML elements.
 * MAX_VALUE or null marks a field as absent: readXml fills only the fields whose tags appear, and
 * writeXml skips absent ones. readXml starts on the wrapper's start tag and normally returns on
 * its matching end tag. writeXml emits only the children and leaves the wrapper to the caller.
 * Here the tag ct maps to content, so the same tag name stands for a different field depending on
 * which class reads it.
 */
package com.tordavio.android.gmip.data.misc;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SmsRecord extends XmlRecord implements XmlSerializable {
	private String title;
	private String body;
	private String priority;
	/**
	 * count, index, state, unread and behavior all use Integer.MAX_VALUE as "not set", so that
	 * exact value cannot round-trip.
	 */
	private int count = Integer.MAX_VALUE;
	private int index = Integer.MAX_VALUE;
	private int state = Integer.MAX_VALUE;
	private int unread = Integer.MAX_VALUE;
	/**
	 * Long.MAX_VALUE marks an unset timestamp, and writeXml omits the rr tag while it holds that
	 * value.
	 */
	private long timestamp= Long.MAX_VALUE;
	private String content;
	private int behavior= Integer.MAX_VALUE;

	/**
	 * Reads children until the end tag with the opening name at the opening depth. Example: on <m>
	 * in <m><ii>Hi</ii><ne>2</ne><zz>x</zz></m>, title becomes "Hi" and count becomes 2. zz is
	 * handed to skipToEndTag, and the parser stops on </m>. Fields not present keep their current
	 * values.
	 */
	@Override
	public SmsRecord readXml(XmlPullParser xpp, byte[] rawData)
			throws IOException, XmlPullParserException {
		// Name and depth are taken before the first next(), because after it the parser no longer
		// points at the wrapper.
		String _name = xpp.getName();
		int depth = xpp.getDepth();
		boolean exit = false;
		int type = xpp.next();
		while( type != XmlPullParser.END_DOCUMENT ) {
			String name = xpp.getName();
			switch (type) {
				// nextText reads the text and consumes the child's end tag, so only the wrapper's
				// end tag reaches the END_TAG branch. A repeated tag overwrites the earlier value.
				// Non-numeric text in a numeric tag throws NumberFormatException out of the
				// method.
				case XmlPullParser.START_TAG: {
					// xml content
					if(name.equals("ii") && xpp.getDepth()!=depth ) {	// title[ii]
						this.title = xpp.nextText();
					}else if(name.equals("ml") && xpp.getDepth()!=depth ) {	// body[ml]
						this.body = xpp.nextText();
					}else if(name.equals("pr") && xpp.getDepth()!=depth ) {	// priority[pr]
						this.priority = xpp.nextText();
					}else if(name.equals("ne") && xpp.getDepth()!=depth ) {	// count[ne]
						this.count = Integer.valueOf(xpp.nextText());
					}else if(name.equals("ip") && xpp.getDepth()!=depth ) {	// index[ip]
						this.index = Integer.valueOf(xpp.nextText());
					}else if(name.equals("st") && xpp.getDepth()!=depth ) {	// state[st]
						this.state = Integer.valueOf(xpp.nextText());
					}else if(name.equals("ue") && xpp.getDepth()!=depth ) {	// unread[ue]
						this.unread = Integer.valueOf(xpp.nextText());
					}else if(name.equals("rr") && xpp.getDepth()!=depth ) {	// timestamp[rr]
						this.timestamp = Long.valueOf(xpp.nextText());
					}else if(name.equals("ct") && xpp.getDepth()!=depth ) {	// content[ct]
						this.content = xpp.nextText();
					}else if(name.equals("bh") && xpp.getDepth()!=depth ) {	// behavior[bh]
						this.behavior = Integer.valueOf(xpp.nextText());
					}else {
						// skip, who know?
						skipToEndTag(xpp);
					}
					break;
				}

				// Requiring both name and depth means an inner element with the wrapper's name
				// does not end the read early.
				case XmlPullParser.END_TAG: {
					// finish
					if( _name.equals(name) && xpp.getDepth() == depth ) {
						exit = true;
					}
					break;
				}
			}
			// If the document ends without the closing tag, the loop exits at END_DOCUMENT with
			// whatever fields were read.
			if( exit ) { break; }
			type = xpp.next();
		}
		return this;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param value the count to set
	 */
	public void setCount(int value) {
		this.count = value;
	}
	/**
	 * @param value the timestamp to set
	 */
	public void setTimestamp(long value) {
		this.timestamp = value;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Emits set fields in a fixed order: ii, ml, pr, ne, ip, st, ue, rr, ct, bh. Each is written
	 * as a start tag, its text and an end tag, with an empty namespace. Example: title "Hi" and
	 * count 2, with the rest unset, give <ii>Hi</ii><ne>2</ne>. String.valueOf writes plain
	 * decimal, which readXml parses back with Integer.valueOf or Long.valueOf.
	 */
	@Override
	public void writeXml(XmlSerializer xml, ByteArrayOutputStream boot)
			throws IOException {
		if( null!=this.title ) {	// title[ii]
			final String name = "ii";
			final String text = this.title;
			xml.startTag("",name);
			xml.text(text);
			xml.endTag("",name);
		}
		if( null!=this.body ) {	// body[ml]
			final String name = "ml";
			final String text = this.body;
			xml.startTag("",name);
			xml.text(text);
			xml.endTag("",name);
		}
		if( null!=this.priority ) {	// priority[pr]
			final String name = "pr";
			final String text = this.priority;
			xml.startTag("",name);
			xml.text(text);
			xml.endTag("",name);
		}
		if( Integer.MAX_VALUE!=this.count ) {	// count[ne]
			final String name="ne";
			final int value = this.count;
			xml.startTag("",name);
			xml.text(String.valueOf(value));
			xml.endTag("",name);
		}
		if( Integer.MAX_VALUE!=this.index ) {	// index[ip]
			final String name="ip";
			final int value = this.index;
			xml.startTag("",name);
			xml.text(String.valueOf(value));
			xml.endTag("",name);
		}
		if( Integer.MAX_VALUE!=this.state ) {	// state[st]
			final String name="st";
			final int value = this.state;
			xml.startTag("",name);
			xml.text(String.valueOf(value));
			xml.endTag("",name);
		}
		if( Integer.MAX_VALUE!=this.unread ) {	// unread[ue]
			final String name="ue";
			final int value = this.unread;
			xml.startTag("",name);
			xml.text(String.valueOf(value));
			xml.endTag("",name);
		}
		if( Long.MAX_VALUE!=this.timestamp ) {	// timestamp[rr]
			final String name="rr";
			final long value = this.timestamp;
			xml.startTag("",name);
			xml.text(String.valueOf(value));
			xml.endTag("",name);
		}
		if( null!=this.content ) {	// content[ct]
			final String name = "ct";
			final String text = this.content;
			xml.startTag("",name);
			xml.text(text);
			xml.endTag("",name);
		}
		if( Integer.MAX_VALUE!=this.behavior ) {	// behavior[bh]
			final String name="bh";
			final int value = this.behavior;
			xml.startTag("",name);
			xml.text(String.valueOf(value));
			xml.endTag("",name);
		}
	}
	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}
	/**
	 * @param value the index to set
	 */
	public void setIndex(int value) {
		this.index = value;
	}
	/**
	 * @param body the body to set
	 */
	public void setBody(String body) {
		this.body = body;
	}
	/**
	 * @return the priority
	 */
	public String getPriority() {
		return priority;
	}
	/**
	 * @param value the state to set
	 */
	public void setState(int value) {
		this.state = value;
	}
	/**
	 * @param priority the priority to set
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	/**
	 * @param value the unread to set
	 */
	public void setUnread(int value) {
		this.unread = value;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * @param value the behavior to set
	 */
	public void setBehavior(int value) {
		this.behavior = value;
	}
	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}
	/**
	 * @return the unread
	 */
	public int getUnread() {
		return unread;
	}
	/**
	 * @return the timestamp
	 */
	public long getTimestamp() {
		// Returns Long.MAX_VALUE when no rr tag was read and no timestamp was set.
		return timestamp;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @return the behavior
	 */
	public int getBehavior() {
		return behavior;
	}
}
