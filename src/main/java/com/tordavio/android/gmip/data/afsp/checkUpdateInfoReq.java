/*
 * Serialises a request packet to an XML string and parses it back. readString writes an envelope
 * holding the header from writeHeader, then a by element with optional ct, ctBd and le values and
 * one pn element per PageRef, leaving unset fields out. decode reads matching start tags in the
 * document into the same fields and hands each pn element to PageRef.
 */
package com.tordavio.android.gmip.data.afsp;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class checkUpdateInfoReq extends Packet implements  Transport {

	private static final String ELEMENT_CATEGORY = "ct";
	private static final String ELEMENT_CATEGORY_ID = "ctBd";
	private static final String ELEMENT_LEVEL = "le";
	private static final String ELEMENT_PAGE = "pn";

	/**
	 * category is left out of the output when null.
	 */
	private String category;
	// Integer.MAX_VALUE marks an unset value
	private int categoryId = Integer.MAX_VALUE;
	private int level = Integer.MAX_VALUE;
	private List pages;

	@Override
	public String readString() throws IOException {
		// Collects what each PageRef writes to its stream; the result goes to setRawBytes after
		// the document ends.
		ByteArrayOutputStream b = new ByteArrayOutputStream();

		XmlSerializer serializer = Xml.newSerializer();

		StringWriter writer = new StringWriter();
        serializer.setOutput(writer);

        serializer.startDocument("UTF-8", false);
        serializer.startTag("", "envelope");

        writeHeader(serializer);

        serializer.startTag("", "by");

        if (category != null)  {
            serializer.startTag("", ELEMENT_CATEGORY);
            serializer.text(category);
            serializer.endTag("", ELEMENT_CATEGORY);
        }

        // For example, categoryId 7 with level unset writes a ctBd element holding 7 and no le
        // element.
        if (Integer.MAX_VALUE != categoryId) {
            serializer.startTag("", ELEMENT_CATEGORY_ID);
            serializer.text(String.valueOf(categoryId));
            serializer.endTag("", ELEMENT_CATEGORY_ID);
        }

        if (Integer.MAX_VALUE != level) {
            serializer.startTag("", ELEMENT_LEVEL);
            serializer.text(String.valueOf(level));
            serializer.endTag("", ELEMENT_LEVEL);
        }

		// pages must hold only PageRef objects, because each one is cast before writing. An empty
		// list writes nothing.
		if (pages != null && pages.size() > 0) {
			Iterator it = pages.iterator();
			while(it.hasNext()){
				PageRef page = (PageRef)it.next();
				serializer.startTag("", ELEMENT_PAGE);
				page.writeXml(serializer, b);
				serializer.endTag("", ELEMENT_PAGE);
			}
		}

        serializer.endTag("", "by");

        serializer.endTag("", "envelope");

        serializer.endDocument();

        setRawBytes(b.toByteArray());

        return writer.toString();
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setPages(List pages){
		this.pages = pages;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public checkUpdateInfoReq decode(String content, byte[] bs) throws IOException, XmlPullParserException {
		XmlPullParserFactory pfactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = pfactory.newPullParser();

		parser.setInput(new ByteArrayInputStream(content.getBytes()), "utf-8");

        int event = parser.next();
        while(event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (event) {
			case XmlPullParser.START_TAG:
				// No depth check is made, so a ct, ctBd or le start tag is read wherever this loop
				// meets it, and a later one overwrites an earlier one.
				if (ELEMENT_CATEGORY.equals(name)) {
					category = parser.nextText();
				} else if (ELEMENT_CATEGORY_ID.equals(name)) {
					// Non-numeric text throws NumberFormatException and aborts decode, keeping on
					// this object the fields already read.
					categoryId = Integer.valueOf(parser.nextText());
				} else if (ELEMENT_LEVEL.equals(name)) {
					level = Integer.valueOf(parser.nextText());
				} else if (ELEMENT_PAGE.equals(name)) {
					// The list is created on the first pn, so getPages returns null when none were
					// present. Decoding into an object that already has pages appends to that
					// list.
					if (pages == null){
						pages = new ArrayList();
					}
					pages.add(new PageRef().readXml(parser, bs));
				} else skipToEndTag(parser);
			}
			event = parser.next();
		}
		
		return this;
	}

	public String getCategory() {
		return category;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect what readString later
	 * writes.
	 */
	public List getPages() {
		return pages;
	}

}
