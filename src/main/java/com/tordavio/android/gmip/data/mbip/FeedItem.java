/*
 * Holds one feed entry and converts it to and from XML child tags; it can also be stored through
 * Java serialization. It has integer counters, several text fields, two timestamps and an optional
 * binary payload. readXml starts on the enclosing start tag, assigns each known child tag to its
 * field in any order, and returns on the matching end tag. writeXml writes only the children, in a
 * fixed order, for the caller to wrap. Ints at Integer.MAX_VALUE, longs at Long.MAX_VALUE and null
 * references count as absent and produce no tag. The payload goes through the chunk helpers:
 * appendChunk with the output stream on write, and splitChunk with the buffer on read.
 */
package com.tordavio.android.gmip.data.mbip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class FeedItem extends XmlRecord implements XmlSerializable, Serializable {
	
	/**
	 * A fixed serial version keeps instances serialized earlier readable after compatible field
	 * changes; changing it makes Java serialization reject older serialized forms.
	 */
	private static final long serialVersionUID = -7123365741680288384L;

	/**
	 * Each int field starts at Integer.MAX_VALUE, the marker for a value never set or read, so a
	 * real value of Integer.MAX_VALUE cannot be sent because writeXml would drop it.
	 */
	private int position = Integer.MAX_VALUE;
	private int count = Integer.MAX_VALUE;
	private String owner;
	private String ownerId;
	private String body;
	private String text;
	private String status;
	private String content;
	private int page = Integer.MAX_VALUE;
	private int rating = Integer.MAX_VALUE;
	private long createdDate = Long.MAX_VALUE;
	private long updatedDate = Long.MAX_VALUE;
	/**
	 * Stored and returned by reference, without copying, so a caller who changes the array also
	 * changes what writeXml later sends.
	 */
	private byte[] payload;
	private String payloadUrl;
	private int rank = Integer.MAX_VALUE;
	private int revision = Integer.MAX_VALUE;
	

	@Override
	public FeedItem readXml(XmlPullParser parser, byte[] buffer) throws IOException, XmlPullParserException {
		String startTag = parser.getName();
		int startLevel = parser.getDepth();
		// The first next() moves into the children; an empty element, where the next event is the
		// same end tag at the same depth, stops the loop at once with every field left at its
		// default.
		int eventType = parser.next();
		String currentTag;
		boolean done = false;
		
		while(eventType != XmlPullParser.END_DOCUMENT && !done) {
			currentTag = parser.getName();
			switch(eventType) {
				case XmlPullParser.START_TAG:
					// Tag names belong to this class: fd here is the position, while addFeedReq
					// uses fd for the element that wraps the whole item, and rt here is the
					// revision number.
					if("fd".equals(currentTag) && parser.getDepth() != startLevel) {
						// Integer.valueOf throws NumberFormatException on text that is not a
						// decimal int, e.g. the out-of-range 3000000000, which aborts the read
						// with the earlier fields already set.
						this.position = Integer.valueOf(parser.nextText());
					} else if("ct".equals(currentTag) && parser.getDepth() != startLevel) {
						this.count = Integer.valueOf(parser.nextText());
					} else if("or".equals(currentTag) && parser.getDepth() != startLevel) {
						this.owner = parser.nextText();
					} else if("byId".equals(currentTag) && parser.getDepth() != startLevel) {
						this.ownerId = parser.nextText();
					} else if("dy".equals(currentTag) && parser.getDepth() != startLevel) {
						this.body = parser.nextText();
					} else if("te".equals(currentTag) && parser.getDepth() != startLevel) {
						this.text = parser.nextText();
					} else if("st".equals(currentTag) && parser.getDepth() != startLevel) {
						this.status = parser.nextText();
					} else if("cot".equals(currentTag) && parser.getDepth() != startLevel) {
						this.content = parser.nextText();
					}  else if("pt".equals(currentTag) && parser.getDepth() != startLevel) {
						this.page = Integer.valueOf(parser.nextText());
					} else if("rf".equals(currentTag) && parser.getDepth() != startLevel) {
						this.rating = Integer.valueOf(parser.nextText());
					} else if("cd".equals(currentTag) && parser.getDepth() != startLevel) {
						this.createdDate = Long.valueOf(parser.nextText());
					} else if("ud".equals(currentTag) && parser.getDepth() != startLevel) {
						this.updatedDate = Long.valueOf(parser.nextText());
					} else if("po".equals(currentTag) && parser.getDepth() != startLevel) {
						// The element text and the shared buffer go to splitChunk, which returns
						// the payload bytes; this is the read-side counterpart of appendChunk in
						// writeXml.
						this.payload = splitChunk(parser.nextText(),buffer);
					} else if("poUl".equals(currentTag) && parser.getDepth() != startLevel) {
						this.payloadUrl = parser.nextText();
					} else if("ry".equals(currentTag) && parser.getDepth() != startLevel) {
						this.rank = Integer.valueOf(parser.nextText());
					} else if("rt".equals(currentTag) && parser.getDepth() != startLevel) {
						this.revision = Integer.valueOf(parser.nextText());
					} else {
						// Unrecognised child tags are passed to skipToEndTag instead of being
						// stored.
						skipToEndTag(parser);	
					}

					eventType = parser.next();
					break;
				case XmlPullParser.END_TAG:
					// Returning with the parser on the record's end tag lets the enclosing decode
					// loop step past it with its own next().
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
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream stream) throws IOException {
		// Tags are written in a fixed order, position first and revision last, but readXml accepts
		// them in any order.
		if(!(Integer.MAX_VALUE == this.position)) {
			serializer.startTag("","fd");
			serializer.text(String.valueOf(this.position));
			serializer.endTag("", "fd");
		}
		if(!(Integer.MAX_VALUE == this.count)) {
			serializer.startTag("","ct");
			serializer.text(String.valueOf(this.count));
			serializer.endTag("", "ct");
		}
		if(this.owner != null) {
			serializer.startTag("","or");
			serializer.text(this.owner);
			serializer.endTag("", "or");
		}
		if(this.ownerId != null) {
			serializer.startTag("","byId");
			serializer.text(this.ownerId);
			serializer.endTag("", "byId");
		}
		if(this.body != null) {
			serializer.startTag("", "dy");
			serializer.text(this.body);
			serializer.endTag("", "dy");
		}
		if(this.text != null) {
			serializer.startTag("","te");
			serializer.text(this.text);
			serializer.endTag("", "te");
		}
		if(this.status != null) {
			serializer.startTag("","st");
			serializer.text(this.status);
			serializer.endTag("", "st");
		}
		if(this.content != null) {
			serializer.startTag("", "cot");
			serializer.text(this.content);
			serializer.endTag("", "cot");
		}

		if(!(Integer.MAX_VALUE == this.page)) {
			serializer.startTag("", "pt");
			serializer.text(String.valueOf(this.page));
			serializer.endTag("", "pt");
		}

		if(!(Integer.MAX_VALUE == this.rating)) {
			serializer.startTag("", "rf");
			serializer.text(String.valueOf(this.rating));
			serializer.endTag("", "rf");
		}

		if(!(Long.MAX_VALUE == this.createdDate)) {
			serializer.startTag("", "cd");
			serializer.text(String.valueOf(this.createdDate));
			serializer.endTag("", "cd");
		}
		
		if(!(Long.MAX_VALUE == this.updatedDate)) {
			serializer.startTag("","ud");
			serializer.text(String.valueOf(this.updatedDate));
			serializer.endTag("", "ud");
		}
		
		// appendChunk receives the payload and the caller's stream and returns the text placed in
		// the po element; the caller reads the stream afterwards, as addFeedReq does with
		// setRawBytes.
		if(this.payload != null) {
			serializer.startTag("","po");
			serializer.text(appendChunk(this.payload,stream));
			serializer.endTag("", "po");
		}
		
		if(this.payloadUrl != null) {
			serializer.startTag("","poUl");
			serializer.text(this.payloadUrl);
			serializer.endTag("", "poUl");
		}
		
		if(!(Integer.MAX_VALUE == this.rank)) {
			serializer.startTag("", "ry");
			serializer.text(String.valueOf(this.rank));
			serializer.endTag("", "ry");
		}
		
		if(!(Integer.MAX_VALUE == this.revision)) {
			serializer.startTag("", "rt");
			serializer.text(String.valueOf(this.revision));
			serializer.endTag("", "rt");
		}
	}

	/**
	 * Returns Integer.MAX_VALUE when no fd tag was read and no position was set.
	 */
	public int getPosition() {
		return position;
	}


	public void setPosition(int position) {
		this.position = position;
	}


	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}


	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}


	public int getCount() {
		return count;
	}


	public void setCount(int count) {
		this.count = count;
	}


	public void setUpdatedDate(long updatedDate) {
		this.updatedDate = updatedDate;
	}


	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}


	public String getOwner() {
		return owner;
	}


	public void setPage(int page) {
		this.page = page;
	}


	public void setBody(String body) {
		this.body = body;
	}


	public String getOwnerId() {
		return ownerId;
	}


	public void setRating(int rating) {
		this.rating = rating;
	}


	public void setText(String text) {
		this.text = text;
	}


	public String getBody() {
		return body;
	}
	

	public void setRank(int rank) {
		this.rank = rank;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	public String getText() {
		return text;
	}


	public void setRevision(int revision) {
		this.revision = revision;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public String getStatus() {
		return status;
	}


	public void setPayloadUrl(String payloadUrl) {
		this.payloadUrl = payloadUrl;
	}


	public String getContent() {
		return content;
	}


	public int getPage() {
		return page;
	}


	public int getRating() {
		return rating;
	}


	public long getCreatedDate() {
		return createdDate;
	}


	public long getUpdatedDate() {
		return updatedDate;
	}


	public byte[] getPayload() {
		return payload;
	}


	public String getPayloadUrl() {
		return payloadUrl;
	}


	public int getRank() {
		return rank;
	}


	public int getRevision() {
		return revision;
	}
	
}
