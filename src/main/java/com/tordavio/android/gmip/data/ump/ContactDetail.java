/*
 * Holds one contact record and converts it to and from a flat run of short-named XML child
 * elements. readXml fills this object from the children of the element the parser is on. It hands
 * each "pe" child to ContactName and each "cn" child to ContactLabel, and returns this. writeXml
 * emits the same tags, but only for fields that are set. Unset means null for strings, lists and
 * photo, and MAX_VALUE for the numeric fields. Because writeXml skips unset fields, a record that
 * is read and then written carries only the elements that were present or set.
 */
package com.tordavio.android.gmip.data.ump;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ContactDetail extends XmlRecord implements XmlSerializable, Serializable {

	private String userId;

	/**
	 * Holds ContactLabel objects, one per "cn" child in document order. The list is created on the
	 * first "cn", so it stays null when none are read. writeXml treats null and empty alike and
	 * writes nothing for either.
	 */
	private List details;
	
	// Integer.MAX_VALUE / Long.MAX_VALUE mark numeric fields as unset
	private int status = Integer.MAX_VALUE;
	
	/**
	 * Holds Integer values, one per "gp" child, appended in document order. writeXml casts every
	 * element to Integer, so a list set from outside must contain only Integers or writing throws
	 * ClassCastException.
	 */
	private List groupIds;
	
	private int count = Integer.MAX_VALUE;
	
	private String displayName;

	private String nickname;

	/**
	 * Not written as plain element text. readXml rebuilds it with splitChunk from the element text
	 * and raw_bytes. writeXml passes it with the output stream to appendChunk and writes the
	 * string that call returns.
	 */
	private byte[] photo;
	private long createdTime = Long.MAX_VALUE;
	
	private String email;
	
	private int rank = Integer.MAX_VALUE;
	
	private String organization;
	private String title;
	private String department;
	
	private String note;

	private String address;

	/**
	 * Holds ContactName objects, one per "pe" child. Like details, it is created on first use and
	 * stays null if none are read.
	 */
	private List phones;
	
	private long modifiedTime = Long.MAX_VALUE;

	private int priority = Integer.MAX_VALUE;
	private int version = Integer.MAX_VALUE;

	public ContactDetail() {
	}


	public int getStatus() {
		return status;
	}

	public List getGroupIds() {
		return groupIds;
	}

	public int getCount() {
		return count;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getNickname() {
		return nickname;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public long getCreatedTime() {
		return createdTime;
	}


	public String getEmail() {
		return email;
	}

	public int getRank() {
		return rank;
	}

	public String getOrganization() {
		return organization;
	}

	public String getTitle() {
		return title;
	}

	public String getDepartment() {
		return department;
	}

	public String getNote() {
		return note;
	}

	public String getAddress() {
		return address;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public int getPriority() {
		return priority;
	}

	public int getVersion() {
		return version;
	}
	
	public List getPhones() {
		return phones;
	}
	
	public List getDetails() {
		return details;
	}

	// Reads child elements until the end tag of the element the parser is on
	@Override
	public ContactDetail readXml(XmlPullParser parser, byte[] raw_bytes) throws IOException,
			XmlPullParserException {
		// Kept so the END_TAG case can recognise the closing tag of this same element and stop
		// there.
		String name = parser.getName();
		String tagName;
		int type;
		// Children of the starting element sit one level deeper than this depth. An end tag at
		// this depth with the same name closes the element being read.
		int startDepth = parser.getDepth();
		// Moves off the starting tag, so the loop sees only the children and the closing tag.
		type = parser.next();
		boolean end = false;
		while (type != XmlPullParser.END_DOCUMENT && !end) {
			tagName = parser.getName();
			switch (type) {
			case XmlPullParser.START_TAG: {
				// Scalar tags overwrite the field each time they appear: if "dy" appears twice,
				// the second text wins. The depth check keeps a tag at the starting depth from
				// being read as a field.
				if ("ur".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.userId = parser.nextText();
				}
				else if ("fp".equals(tagName) && (parser.getDepth() != startDepth)) {
					// Integer.valueOf throws NumberFormatException on empty, non-numeric or
					// out-of-range text, and that exception leaves readXml. For example, "12" sets
					// status to 12, while "" throws. The other numeric tags below behave the same
					// way.
					status = Integer.valueOf(parser.nextText());
				}
				else if ("gp".equals(tagName) && (parser.getDepth() != startDepth)) {
					if (this.groupIds == null) {
						this.groupIds = new ArrayList();
					}
					// Unlike the scalar tags, "gp" appends. Three "gp" children give a list of
					// three Integers, and a second readXml on the same object adds to the existing
					// list.
					this.groupIds.add(Integer.valueOf(parser.nextText()));
				}
				else if ("fe".equals(tagName) && (parser.getDepth() != startDepth)) {
					count = Integer.valueOf(parser.nextText());
				}
				else if ("dy".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.displayName = parser.nextText();
				}
				else if ("nk".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.nickname = parser.nextText();
				}
				else if ("po".equals(tagName) && (parser.getDepth() != startDepth)) {
					// nextText reads the element text, and splitChunk turns it back into bytes
					// using raw_bytes. The text format is whatever appendChunk produced when the
					// record was written.
					photo = splitChunk(parser.nextText(), raw_bytes);
				}
				else if ("poCe".equals(tagName) && (parser.getDepth() != startDepth)) {
					createdTime = Long.valueOf(parser.nextText());
				}
				else if ("biy".equals(tagName) && (parser.getDepth() != startDepth)) {
					this.email = parser.nextText();
				}
				else if ("gr".equals(tagName) && (parser.getDepth() != startDepth)) {
					rank = Integer.valueOf(parser.nextText());
				}
				else if ("on".equals(tagName) && (parser.getDepth() != startDepth)) {
					organization = parser.nextText();
				}
				else if ("orn".equals(tagName) && (parser.getDepth() != startDepth)) {
					title = parser.nextText();
				}
				else if ("he".equals(tagName) && (parser.getDepth() != startDepth)) {
					department = parser.nextText();
				}
				else if ("wk".equals(tagName) && (parser.getDepth() != startDepth)) {
					note = parser.nextText();
				}
				else if ("ns".equals(tagName) && (parser.getDepth() != startDepth)) {
					address = parser.nextText();
				}
				else if ("ct".equals(tagName) && (parser.getDepth() != startDepth)) {
					modifiedTime = Long.valueOf(parser.nextText());
				}
				else if ("ad".equals(tagName) && (parser.getDepth() != startDepth)) {
					priority = Integer.valueOf(parser.nextText());
				}
				else if ("vn".equals(tagName) && (parser.getDepth() != startDepth)) {
					version = Integer.valueOf(parser.nextText());
				}
				else if ("pe".equals(tagName) && (parser.getDepth() != startDepth)) {
					if (phones == null) {
						phones = new ArrayList();
					}
					phones.add(new ContactName().readXml(parser, raw_bytes));
				}
				else if ("cn".equals(tagName) && (parser.getDepth() != startDepth)) {
					if (details == null) {
						details = new ArrayList();
					}
					details.add(new ContactLabel().readXml(parser, raw_bytes));
				}
				else {
					// Any tag not matched above goes to skipToEndTag, so unknown children do not
					// stop the loop.
					skipToEndTag(parser);
				}
				
				// After nextText or a nested readXml, the parser is on the child's end tag. This
				// advances to the next event before the loop runs again.
				type = parser.next();
				break;
			}
			case XmlPullParser.END_TAG: {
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

	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream baos)
			throws IOException {
		// All tags are written with an empty namespace.
		final String nsp = "";
		
		if (userId != null) {
			serializer.startTag(nsp, "ur");
			serializer.text(userId);
			serializer.endTag(nsp, "ur");
		}
		
		// The MAX_VALUE check is the unset test. A status of 0 is written as <fp>0</fp>, but a
		// status of 2147483647, even if parsed from input, is omitted. The same holds for count,
		// rank, priority, version and the two long times.
		if (Integer.MAX_VALUE != status) {
			serializer.startTag(nsp, "fp");
			serializer.text(String.valueOf(status));
			serializer.endTag(nsp, "fp");
		}
		
		if (groupIds != null && groupIds.size() > 0) {
			Integer role;
			Iterator iterator = groupIds.iterator();
			while (iterator.hasNext()) {
				role = (Integer)iterator.next();
				serializer.startTag(nsp, "gp");
				serializer.text(String.valueOf(role));
				serializer.endTag(nsp, "gp");
			}
		}
		
		if (Integer.MAX_VALUE != count) {
			serializer.startTag(nsp, "fe");
			serializer.text(String.valueOf(count));
			serializer.endTag(nsp, "fe");
		}
		
		if (displayName != null) {
			serializer.startTag(nsp, "dy");
			serializer.text(displayName);
			serializer.endTag(nsp, "dy");
		}
		
		if (nickname != null) {
			serializer.startTag(nsp, "nk");
			serializer.text(nickname);
			serializer.endTag(nsp, "nk");
		}
		
		if (photo != null) {
			serializer.startTag(nsp, "po");
			// The photo bytes go into baos through appendChunk, and only the returned string
			// becomes the "po" text.
			serializer.text(appendChunk(photo, baos));
			serializer.endTag(nsp, "po");
		}
		
		if (Long.MAX_VALUE != createdTime) {
			serializer.startTag(nsp, "poCe");
			serializer.text(String.valueOf(createdTime));
			serializer.endTag(nsp, "poCe");
		}
		
		if (email != null) {
			serializer.startTag(nsp, "biy");
			serializer.text(email);
			serializer.endTag(nsp, "biy");
		}
		
		if (Integer.MAX_VALUE != rank) {
			serializer.startTag(nsp, "gr");
			serializer.text(String.valueOf(rank));
			serializer.endTag(nsp, "gr");
		}
		
		if (organization != null) {
			serializer.startTag(nsp, "on");
			serializer.text(organization);
			serializer.endTag(nsp, "on");
		}
		
		if (title != null) {
			serializer.startTag(nsp, "orn");
			serializer.text(title);
			serializer.endTag(nsp, "orn");
		}
		
		if (department != null) {
			serializer.startTag(nsp, "he");
			serializer.text(department);
			serializer.endTag(nsp, "he");
		}
		
		if (note != null) {
			serializer.startTag(nsp, "wk");
			serializer.text(note);
			serializer.endTag(nsp, "wk");
		}
		
		if (address != null) {
			serializer.startTag(nsp, "ns");
			serializer.text(address);
			serializer.endTag(nsp, "ns");
		}
		
		if (Long.MAX_VALUE != modifiedTime) {
			serializer.startTag(nsp, "ct");
			serializer.text(String.valueOf(modifiedTime));
			serializer.endTag(nsp, "ct");
		}
		
		if (Integer.MAX_VALUE != priority) {
			serializer.startTag(nsp, "ad");
			serializer.text(String.valueOf(priority));
			serializer.endTag(nsp, "ad");
		}
		
		if (Integer.MAX_VALUE != version) {
			serializer.startTag(nsp, "vn");
			serializer.text(String.valueOf(version));
			serializer.endTag(nsp, "vn");
		}
		
		// Each phone is wrapped here in "pe" because ContactName.writeXml writes only its inner
		// elements. The wrapper is what lets readXml hand the element back to ContactName.
		if (phones != null && phones.size() > 0) {
			ContactName phone;
			Iterator iterator = phones.iterator();
			while (iterator.hasNext()) {
				phone = (ContactName)iterator.next();
				serializer.startTag(nsp, "pe");
				phone.writeXml(serializer, baos);
				serializer.endTag(nsp, "pe");
			}
		}
		
		if (details != null && details.size() > 0) {
			ContactLabel detail;
			Iterator iterator = details.iterator();
			while (iterator.hasNext()) {
				detail = (ContactLabel)iterator.next();
				serializer.startTag(nsp, "cn");
				detail.writeXml(serializer, baos);
				serializer.endTag(nsp, "cn");
			}
		}
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * The given list is stored as is, so later readXml calls on this object append "gp" values to
	 * the caller's list.
	 */
	public void setGroupIds(List groupIds) {
		this.groupIds = groupIds;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	
	public void setPhones(List phones) {
		this.phones = phones;
	}
	
	public void setDetails(List details) {
		this.details = details;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUserId() {
		return userId;
	}
}
