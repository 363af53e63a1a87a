/*
 * Carries a descriptive record and converts it to and from XML child tags. It holds a count,
 * title, description, label, total, size, an optional byte array and two timestamps. readXml
 * begins on the enclosing start tag and fills fields until the matching end tag at the same depth.
 * writeXml writes only the child elements, so a caller surrounds them with the enclosing tag. The
 * byte array goes through splitChunk on read and appendChunk on write, the same pairing FeedItem
 * uses for its payload.
 */
package com.tordavio.android.gmip.data.mbip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Record exchanged as short XML tags.  Numeric fields still holding MAX_VALUE are treated as unset
 * and are not written.
 */
public class Metadata extends XmlRecord implements XmlSerializable {

	/**
	 * count is carried by the am tag, not by ct as in FeedItem; tag names are chosen per class and
	 * cannot be swapped between them.
	 */
	private int count = Integer.MAX_VALUE;
	private String title;
	private String description;
	private String label;
	private int total = Integer.MAX_VALUE;
	private int size = Integer.MAX_VALUE;
	private byte[] data;
	private long createdDate = Long.MAX_VALUE;
	private long updatedDate = Long.MAX_VALUE;
	
	@Override
	public Metadata readXml(XmlPullParser parser, byte[] buffer) throws IOException, XmlPullParserException {
		// The opening tag's name and depth identify the end tag that finishes this record;
		// children sit one level deeper, e.g. depth 2 for a record opened at depth 1.
		String startTag = parser.getName();
		int startLevel = parser.getDepth();
		int eventType = parser.next();
		String currentTag;
		boolean done = false;
		
		while(eventType != XmlPullParser.END_DOCUMENT && !done) {
			currentTag = parser.getName();
			switch(eventType) {
				case XmlPullParser.START_TAG:
					if("am".equals(currentTag) && parser.getDepth() != startLevel) {
						// Integer.valueOf throws NumberFormatException for non-numeric or
						// out-of-range text, leaving any fields read before it already assigned.
						this.count = Integer.valueOf(parser.nextText());
					} else if("or".equals(currentTag) && parser.getDepth() != startLevel) {
						this.title = parser.nextText();
					} else if("dy".equals(currentTag) && parser.getDepth() != startLevel) {
						this.description = parser.nextText();
					} else if("in".equals(currentTag) && parser.getDepth() != startLevel) {
						this.label = parser.nextText();
					} else if("py".equals(currentTag) && parser.getDepth() != startLevel) {
						this.total = Integer.valueOf(parser.nextText());
					} else if("po".equals(currentTag) && parser.getDepth() != startLevel) {
						// po holds the numeric size here, while FeedItem uses po for its chunked
						// payload; this class carries its bytes in cr.
						this.size = Integer.valueOf(parser.nextText());
					} else if("cr".equals(currentTag) && parser.getDepth() != startLevel) {
						// splitChunk receives the element text and the caller's buffer and returns
						// the bytes stored in data.
						this.data = splitChunk(parser.nextText(),buffer);
					} else if("cd".equals(currentTag) && parser.getDepth() != startLevel) {
						this.createdDate = Long.valueOf(parser.nextText());
					} else if("ud".equals(currentTag) && parser.getDepth() != startLevel) {
						this.updatedDate = Long.valueOf(parser.nextText());
					} else {
						skipToEndTag(parser);	
					}
					eventType = parser.next();
					break;
				case XmlPullParser.END_TAG:
					// Ending on this end tag leaves the parser positioned there for the caller;
					// reaching END_DOCUMENT first also ends the loop, with only the fields read so
					// far filled.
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

	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream stream)
			throws IOException {
		if(!(Integer.MAX_VALUE == this.count)) {
			serializer.startTag("", "am");
			serializer.text(String.valueOf(this.count));
			serializer.endTag("", "am");
		}
		if(this.title != null) {
			serializer.startTag("","or");
			serializer.text(this.title);
			serializer.endTag("", "or");
		}
		if(this.description != null) {
			serializer.startTag("","dy");
			serializer.text(this.description);
			serializer.endTag("", "dy");
		}
		if(this.label != null) {
			serializer.startTag("","in");
			serializer.text(this.label);
			serializer.endTag("", "in");
		}
		if(!(Integer.MAX_VALUE == this.total)) {
			serializer.startTag("", "py");
			serializer.text(String.valueOf(this.total));
			serializer.endTag("", "py");
		}
		if(!(Integer.MAX_VALUE == this.size)) {
			serializer.startTag("", "po");
			serializer.text(String.valueOf(this.size));
			serializer.endTag("", "po");
		}
		// Null data writes no cr element; otherwise appendChunk, given the caller's stream,
		// supplies the element text.
		if(this.data != null) {
			serializer.startTag("","cr");
			serializer.text(appendChunk(data,stream));
			serializer.endTag("","cr");
		}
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
	

	

	public int getCount() {
		return count;
	}


	public void setCount(int count) {
		this.count = count;
	}


	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getTitle() {
		return title;
	}


	public void setTotal(int total) {
		this.total = total;
	}

	public void setUpdatedDate(long updatedDate) {
		this.updatedDate = updatedDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public int getTotal() {
		return total;
	}

	public int getSize() {
		return size;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it affect later writes.
	 */
	public byte[] getData() {
		return data;
	}

	public long getCreatedDate() {
		return createdDate;
	}

	public long getUpdatedDate() {
		return updatedDate;
	}
}
