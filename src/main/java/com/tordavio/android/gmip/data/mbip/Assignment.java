/*
 * Holds one assignment record and converts it to and from XML: five string fields and two long
 * timestamps, each carried in its own short child tag. readXml expects the parser on the record's
 * enclosing start tag, fills the fields it knows from the child tags, and stops on the matching
 * end tag. writeXml emits only the child elements, so the caller writes the enclosing tag around
 * them. A null string or a timestamp left at Long.MAX_VALUE counts as absent and is not written.
 */
package com.tordavio.android.gmip.data.mbip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class Assignment extends XmlRecord implements XmlSerializable {

	private String name;
	private String owner;
	private String priority;
	private String assignee;
	private String assigneeStatus;
	/**
	 * Long.MAX_VALUE means unset: writeXml drops the cd tag while this holds it, and
	 * getCreatedDate returns it when no cd tag was read.
	 */
	private long createdDate = Long.MAX_VALUE;
	private long updatedDate = Long.MAX_VALUE;
	

	@Override
	public Assignment readXml(XmlPullParser parser, byte[] buffer) throws IOException, XmlPullParserException {
		// The enclosing tag's name and depth let the loop recognise its own closing tag; e.g. a
		// record opened at depth 3 ends on the matching end tag at depth 3, while its children sit
		// at depth 4.
		String startTag = parser.getName();
		int startLevel = parser.getDepth();
		int eventType = parser.next();
		String currentTag;
		boolean done = false;

		while(eventType != XmlPullParser.END_DOCUMENT && !done) {
			currentTag = parser.getName();
			switch(eventType) {
				case XmlPullParser.START_TAG:
					// nextText reads the child's text and leaves the parser on that child's end
					// tag, which the next() below steps past; tags may arrive in any order and a
					// repeated tag overwrites the earlier value.
					if("or".equals(currentTag) && parser.getDepth() != startLevel) {
						this.name = parser.nextText();
					} else if("on".equals(currentTag) && parser.getDepth() != startLevel) {
						this.owner = parser.nextText();
					} else if("pm".equals(currentTag) && parser.getDepth() != startLevel) {
						this.priority = parser.nextText();
					} else if("as".equals(currentTag) && parser.getDepth() != startLevel) {
						this.assignee = parser.nextText();
					} else if("asSt".equals(currentTag) && parser.getDepth() != startLevel) {
						this.assigneeStatus = parser.nextText();
					} else if("cd".equals(currentTag) && parser.getDepth() != startLevel) {
						// Long.valueOf throws NumberFormatException for text that is not a decimal
						// long, which ends the read with the earlier fields already filled.
						this.createdDate = Long.valueOf(parser.nextText());
					} else if("ud".equals(currentTag) && parser.getDepth() != startLevel) {
						this.updatedDate = Long.valueOf(parser.nextText());
					} else {
						// Unknown child tags are handed to skipToEndTag rather than stored.
						skipToEndTag(parser);
					}

					eventType = parser.next();
					break;
				case XmlPullParser.END_TAG:
					// Stopping here leaves the parser on the record's own end tag, so the caller's
					// next call to next() moves past it; reaching END_DOCUMENT first also ends the
					// loop and returns the fields read so far.
					if(startTag.equals(currentTag) && parser.getDepth() == startLevel) {
						done = true;
					} else {
						eventType = parser.next();
					}
					break;
				default:
					eventType = parser.next();
					break;
			}
		}

		return this;
	}

	public String getName() {
		return name;
	}

	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream stream) throws IOException {
		if(this.name != null) {
			serializer.startTag("","or");
			serializer.text(this.name);
			serializer.endTag("", "or");
		}
		
		if(this.owner != null) {
			serializer.startTag("","on");
			serializer.text(this.owner);
			serializer.endTag("", "on");
		}
		
		if(this.priority != null) {
			serializer.startTag("","pm");
			serializer.text(this.priority);
			serializer.endTag("", "pm");
		}
		
		if(this.assignee != null) {
			serializer.startTag("","as");
			serializer.text(this.assignee);
			serializer.endTag("", "as");
		}
		
		if(this.assigneeStatus != null) {
			serializer.startTag("","asSt");
			serializer.text(this.assigneeStatus);
			serializer.endTag("", "asSt");
		}
		
		// Calling setCreatedDate with Long.MAX_VALUE removes the timestamp from the output, the
		// same as never setting it.
		if(!(Long.MAX_VALUE == this.createdDate)) {
			serializer.startTag("", "cd");
			serializer.text(String.valueOf(this.createdDate));
			serializer.endTag("", "cd");
		}
		
		if(!(Long.MAX_VALUE == this.updatedDate)) {
			serializer.startTag("", "ud");
			serializer.text(String.valueOf(this.updatedDate));
			serializer.endTag("", "ud");
		}

	}
	
	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwner() {
		return owner;
	}

	public void setUpdatedDate(long updatedDate) {
		this.updatedDate = updatedDate;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getAssigneeStatus() {
		return assigneeStatus;
	}

	public void setAssigneeStatus(String assigneeStatus) {
		this.assigneeStatus = assigneeStatus;
	}

	public long getCreatedDate() {
		return createdDate;
	}

	public long getUpdatedDate() {
		return updatedDate;
	}

}
