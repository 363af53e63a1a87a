/*
 * Holds four integer settings, mr, mir, rn and bd, read from and written to child tags of one
 * enclosing XML element. Each field starts at Integer.MAX_VALUE, and writeXml skips any field
 * still at that value. A record parsed from a partial element therefore writes back only the tags
 * it received. readXml leaves the parser on the enclosing element's closing tag for the caller.
 */
package com.tordavio.android.gmip.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class RetryPolicy extends XmlRecord implements XmlSerializable {

	private static final String ELEMENT_MAXRETRIES = "mr";
	private static final String ELEMENT_MININTERVAL = "mir";
	private static final String ELEMENT_RETRY_COUNT = "rn";
	private static final String ELEMENT_BUDGET = "bd";

	// Integer.MAX_VALUE marks an unset value
	private int maxRetries = Integer.MAX_VALUE;
	private int minInterval = Integer.MAX_VALUE;
	private int count = Integer.MAX_VALUE;
	private int budget = Integer.MAX_VALUE;

	public int getMaxRetries() {
		return maxRetries;
	}

	/**
	 * Tags may appear in any order, and a repeated tag keeps the last value. A tag with
	 * non-numeric text stops parsing with NumberFormatException.
	 */
	@Override
	public RetryPolicy readXml(XmlPullParser parser, byte[] rawBytes) throws IOException, XmlPullParserException {
			
			String cur = parser.getName();
			int depth = parser.getDepth();
			boolean skip = false;
			int event = parser.next();
			// Reaching the end of the document before the closing tag also ends the loop, which
			// returns whatever fields were filled so far.
			while (XmlPullParser.END_DOCUMENT != event && (!skip)){
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (ELEMENT_MAXRETRIES.equals(name) && (parser.getDepth() != depth)) {
						maxRetries = Integer.valueOf(parser.nextText());
					} else if (ELEMENT_MININTERVAL.equals(name) && (parser.getDepth() != depth)) {
						minInterval = Integer.valueOf(parser.nextText());
					} else if (ELEMENT_RETRY_COUNT.equals(name) && (parser.getDepth() != depth)) {
						count = Integer.valueOf(parser.nextText());
					} else if (ELEMENT_BUDGET.equals(name) && (parser.getDepth() != depth)) {
						budget = Integer.valueOf(parser.nextText());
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

	/**
	 * Passing Integer.MAX_VALUE clears the value, so it is left out of the output.
	 */
	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream bs) throws IOException {

		// Fields are written in the fixed order mr, mir, rn, bd. For example, maxRetries 3 with
		// everything else unset gives just one mr element holding 3.
		if (Integer.MAX_VALUE != maxRetries)  {
			serializer.startTag("", ELEMENT_MAXRETRIES);
			serializer.text(String.valueOf(maxRetries));
			serializer.endTag("", ELEMENT_MAXRETRIES);
		}

		if (Integer.MAX_VALUE != minInterval)  {
			serializer.startTag("", ELEMENT_MININTERVAL);
			serializer.text(String.valueOf(minInterval));
			serializer.endTag("", ELEMENT_MININTERVAL);
		}

		if (Integer.MAX_VALUE != count)  {
			serializer.startTag("", ELEMENT_RETRY_COUNT);
			serializer.text(String.valueOf(count));
			serializer.endTag("", ELEMENT_RETRY_COUNT);
		}

		if (Integer.MAX_VALUE != budget)  {
			serializer.startTag("", ELEMENT_BUDGET);
			serializer.text(String.valueOf(budget));
			serializer.endTag("", ELEMENT_BUDGET);
		}

	}

	public int getMinInterval() {
		return minInterval;
	}

	public void setMinInterval(int minInterval) {
		this.minInterval = minInterval;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getBudget() {
		return budget;
	}

	public void setBudget(int budget) {
		this.budget = budget;
	}
}
