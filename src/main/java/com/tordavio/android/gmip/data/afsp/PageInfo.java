/*
 * Describes one page entry: a numeric page number, total pages, byte count and sequence, plus a
 * name and a symbol, each carried as a child tag of an enclosing element. readXml fills the fields
 * from the children of the element the parser is on and stops on that element's closing tag.
 * writeXml emits the set fields in a fixed order for the caller to wrap. checkUpdateInfoRep uses
 * one of these for each pe entry of a reply.
 */
package com.tordavio.android.gmip.data.afsp;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class PageInfo extends XmlRecord implements XmlSerializable {

	private static final String ELEMENT_PAGENUMBER = "pe";
	private static final String ELEMENT_NAME = "nt";
	private static final String ELEMENT_TOTAL_PAGES = "te";
	private static final String ELEMENT_BYTES = "bd";
	private static final String ELEMENT_SEQUENCE = "se";
	private static final String ELEMENT_SYMBOL = "sy";

	// Integer.MAX_VALUE marks an unset value
	private int pageNumber = Integer.MAX_VALUE;
	private int totalPages = Integer.MAX_VALUE;
	private String name;
	private String symbol;
	private int bytes = Integer.MAX_VALUE;
	private int sequence = Integer.MAX_VALUE;

	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * The parser must sit on the entry's opening tag. In checkUpdateInfoRep that entry is named
	 * pe, the same as its page-number child. The child is taken only one level down, and nextText
	 * reads it through its own end tag, so the loop never mistakes it for the entry's end.
	 */
	@Override
	public PageInfo readXml(XmlPullParser parser, byte[] rawBytes) throws IOException, XmlPullParserException {
			
			String cur = parser.getName();
			int depth = parser.getDepth();
			boolean skip = false;
			int event = parser.next();
			while (XmlPullParser.END_DOCUMENT != event && (!skip)){
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (ELEMENT_PAGENUMBER.equals(name) && (parser.getDepth() != depth)) {
						// Integer.valueOf rejects empty or non-numeric text with
						// NumberFormatException, which ends the whole parse.
						pageNumber = Integer.valueOf(parser.nextText());
					} else if (ELEMENT_TOTAL_PAGES.equals(name) && (parser.getDepth() != depth)) {
						totalPages = Integer.valueOf(parser.nextText());
					} else if (ELEMENT_BYTES.equals(name) && (parser.getDepth() != depth)) {
						bytes = Integer.valueOf(parser.nextText());
					} else if (ELEMENT_NAME.equals(name) && (parser.getDepth() != depth)) {
						this.name = parser.nextText();
					} else if (ELEMENT_SEQUENCE.equals(name) && (parser.getDepth() != depth)) {
						sequence  = Integer.valueOf(parser.nextText());
					} else if (ELEMENT_SYMBOL.equals(name) && (parser.getDepth() != depth)) {
						this.symbol  = parser.nextText();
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

	public void setPageNumber(int no){
		pageNumber = no;
	}

	public void setName(String name){
		this.name = name;
	}

	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream bs) throws IOException {

		// Output order is pe, te, bd, nt, se, sy, whatever the order read. For example, page 2 of
		// 5 with only those two fields set writes just pe holding 2 and te holding 5.
		if (Integer.MAX_VALUE != pageNumber)  {
			serializer.startTag("", ELEMENT_PAGENUMBER);
			serializer.text(String.valueOf(pageNumber));
			serializer.endTag("", ELEMENT_PAGENUMBER);
		}

		if (Integer.MAX_VALUE != totalPages)  {
			serializer.startTag("", ELEMENT_TOTAL_PAGES);
			serializer.text(String.valueOf(totalPages));
			serializer.endTag("", ELEMENT_TOTAL_PAGES);
		}

		if (Integer.MAX_VALUE != bytes)  {
			serializer.startTag("", ELEMENT_BYTES);
			serializer.text(String.valueOf(bytes));
			serializer.endTag("", ELEMENT_BYTES);
		}

		// name and symbol are omitted when null, but an empty string is still written as an empty
		// element.
		if (name != null)  {
			serializer.startTag("", ELEMENT_NAME);
			serializer.text(name);
			serializer.endTag("", ELEMENT_NAME);
		}

		if (Integer.MAX_VALUE != sequence)  {
			serializer.startTag("", ELEMENT_SEQUENCE);
			serializer.text(String.valueOf(sequence));
			serializer.endTag("", ELEMENT_SEQUENCE);
		}

		if (symbol != null)  {
			serializer.startTag("", ELEMENT_SYMBOL);
			serializer.text(symbol);
			serializer.endTag("", ELEMENT_SYMBOL);
		}

	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * Returns the value read from, or written as, the bd tag.
	 */
	public int getBytes2() {
		return bytes;
	}

	public void setBytes(int bytes) {
		this.bytes = bytes;
	}
	public String getName() {
		return name;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getSequence() {
		return sequence;
	}
	public String getSymbol() {
		return symbol;
	}
}
