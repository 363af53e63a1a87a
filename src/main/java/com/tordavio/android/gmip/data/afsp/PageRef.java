/*
 * Carries a page number (pn) and a size (bd) as child tags of one enclosing element, parsed by
 * readXml and written back by writeXml. checkUpdateInfoReq builds its list of requested pages from
 * these records, one per pn element.
 */
package com.tordavio.android.gmip.data.afsp;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class PageRef extends XmlRecord implements XmlSerializable {

	private static final String ELEMENT_PAGENUMBER = "pn";
	private static final String ELEMENT_BYTES = "bd";

	// Integer.MAX_VALUE marks an unset value
	private int pageNumber = Integer.MAX_VALUE;
	private int size = Integer.MAX_VALUE;

	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * The enclosing element in checkUpdateInfoReq is also named pn. The inner pn is read one level
	 * deeper through nextText, so only the outer closing pn, at the saved depth, ends the loop.
	 * For example, pn holding pn 4 and bd 1024 yields page 4 and size 1024.
	 */
	@Override
	public PageRef readXml(XmlPullParser parser, byte[] rawBytes) throws IOException, XmlPullParserException {
			
			String cur = parser.getName();
			int depth = parser.getDepth();
			boolean skip = false;
			int event = parser.next();
			while (XmlPullParser.END_DOCUMENT != event && (!skip)){
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (ELEMENT_PAGENUMBER.equals(name) && (parser.getDepth() != depth)) {
						pageNumber = Integer.valueOf(parser.nextText());
					} else if (ELEMENT_BYTES.equals(name) && (parser.getDepth() != depth)) {
						size = Integer.valueOf(parser.nextText());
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

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream bs) throws IOException {

		if (Integer.MAX_VALUE != pageNumber)  {
			serializer.startTag("", ELEMENT_PAGENUMBER);
			serializer.text(String.valueOf(pageNumber));
			serializer.endTag("", ELEMENT_PAGENUMBER);
		}

		// Unset fields still hold Integer.MAX_VALUE and are skipped, so a reference with only a
		// page number writes a lone pn child.
		if (Integer.MAX_VALUE != size)  {
			serializer.startTag("", ELEMENT_BYTES);
			serializer.text(String.valueOf(size));
			serializer.endTag("", ELEMENT_BYTES);
		}

	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
