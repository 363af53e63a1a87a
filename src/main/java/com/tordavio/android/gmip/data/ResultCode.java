/*
 * Reads and writes a result record made of a numeric code (rt) and a text label (rtIo), stored as
 * child tags of an enclosing element. Parsing takes children until the enclosing element's own end
 * tag. Writing emits only the fields that are set and leaves the enclosing tag to the caller.
 */
package com.tordavio.android.gmip.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ResultCode extends XmlRecord implements XmlSerializable {

	private static final String ELEMENT_CODE = "rt";
	private static final String ELEMENT_LABEL = "rtIo";

	// Integer.MAX_VALUE marks an unset value
	private int code = Integer.MAX_VALUE;
	private String label;

	public int getCode() {
		return code;
	}

	@Override
	public ResultCode readXml(XmlPullParser parser, byte[] rawBytes) throws IOException, XmlPullParserException {
			
			String cur = parser.getName();
			int depth = parser.getDepth();
			boolean skip = false;
			int event = parser.next();
			while (XmlPullParser.END_DOCUMENT != event && (!skip)){
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (ELEMENT_CODE.equals(name) && (parser.getDepth() != depth)) {
						// Integer.valueOf throws NumberFormatException for empty or non-numeric
						// text. A text of 2147483647 reads back as the unset marker and is then
						// dropped on write.
						code = Integer.valueOf(parser.nextText());
					} else if (ELEMENT_LABEL.equals(name) && (parser.getDepth() != depth)) {
						label = parser.nextText();
					} else skipToEndTag(parser);
					break ;
				case XmlPullParser.END_TAG:
					// The enclosing element may itself be named rt, as in checkUpdateInfoRep, for
					// example rt at depth 3 holding an rt at depth 4. The inner one closes at
					// depth 4, so only the outer end tag, at the saved depth, ends the loop.
					if (cur.equals(name) && (parser.getDepth() == depth)) skip = true;
					break ;
				}
				// stay on the closing tag so the caller continues from there
				if (!skip) event = parser.next();
			}
		return this;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream bs) throws IOException {

		if (Integer.MAX_VALUE != code)  {
			serializer.startTag("", ELEMENT_CODE);
			serializer.text(String.valueOf(code));
			serializer.endTag("", ELEMENT_CODE);
		}

		if (label != null)  {
			serializer.startTag("", ELEMENT_LABEL);
			serializer.text(label);
			serializer.endTag("", ELEMENT_LABEL);
		}

	}

	public String getLabel() {
		return label;
	}
}
