/*
 * Maps one XML element to an article with a title, a subtitle, a nested detail record and a link,
 * and writes it back again. readXml walks the children of the element the parser is on, taking the
 * text of ey, sr and srUl and handing srAr to EndpointRecord, then stops on that element's own
 * closing tag. writeXml emits only the child tags whose fields are non-null, so the caller opens
 * and closes the surrounding element itself.
 */
package com.tordavio.android.gmip.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class Article extends XmlRecord implements XmlSerializable {

	private static final String ELEMENT_TITLE = "ey";
	private static final String ELEMENT_SUBTITLE = "sr";
	private static final String ELEMENT_DETAIL = "srAr";
	private static final String ELEMENT_LINK = "srUl";

	private String title;
	private String subtitle;
	private EndpointRecord detail;
	private String link;

	/**
	 * The parser must be on this record's opening tag, because that tag's name and depth mark
	 * where reading ends. Children may arrive in any order, and a repeated tag overwrites the
	 * earlier value.
	 */
	@Override
	public Article readXml(XmlPullParser parser, byte[] rawBytes) throws IOException, XmlPullParserException {
		
		String cur = parser.getName();
		int depth = parser.getDepth();
		boolean skip = false;
		int event = parser.next();
		while (XmlPullParser.END_DOCUMENT != event && (!skip)){
			String name = parser.getName();
			switch (event) {
			case XmlPullParser.START_TAG:
				if ((ELEMENT_TITLE.equals(name)) && (parser.getDepth() != depth)) {
					title = parser.nextText();
				} else if ((ELEMENT_SUBTITLE.equals(name)) && (parser.getDepth() != depth)) {
					subtitle  = parser.nextText();
				} else if ((ELEMENT_DETAIL.equals(name)) && (parser.getDepth() != depth)) {
					// EndpointRecord starts reading from the srAr opening tag, and this loop then
					// advances from wherever it leaves the parser.
					detail = new EndpointRecord().readXml(parser, rawBytes);
				} else if ((ELEMENT_LINK.equals(name)) && (parser.getDepth() != depth)) {
					link  = parser.nextText();
				} else skipToEndTag(parser);
				break ;
			case XmlPullParser.END_TAG:
				if (cur.equals(name) && (parser.getDepth() == depth)) skip = true;
				break ;
			}
			// stay on the closing tag so the caller continues from there
			if (!skip) event = parser.next();
		}
		return this;
			
	}

	public String getTitle() {
		return title;
	}

	public void setDetail(EndpointRecord detail) {
		this.detail = detail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void writeXml(XmlSerializer serializer,  ByteArrayOutputStream bs) throws IOException {

		if (title != null)  {
			serializer.startTag("", ELEMENT_TITLE);
			serializer.text(title);
			serializer.endTag("", ELEMENT_TITLE);
		}

		if (subtitle != null)  {
			serializer.startTag("", ELEMENT_SUBTITLE);
			serializer.text(subtitle);
			serializer.endTag("", ELEMENT_SUBTITLE);
		}

		if (detail != null) {
			serializer.startTag("", ELEMENT_DETAIL);
			// The detail's children are written between the srAr tags, and bs is passed on to the
			// nested record unchanged.
			detail.writeXml(serializer, bs);
			serializer.endTag("", ELEMENT_DETAIL);
		}

		if (link != null)  {
			serializer.startTag("", ELEMENT_LINK);
			serializer.text(link);
			serializer.endTag("", ELEMENT_LINK);
		}
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public EndpointRecord getDetail() {
		return detail;
	}

	public void setLink(String link) {
		this.link = link;
	}
	public String getLink() {
		return link;
	}
}
