/*
 * Holds one group record with a page index, a name and an index, and converts it to and from child
 * XML elements. readXml is called with the parser on the record's own start tag. It fills the
 * fields from the gp, gpNe and ix children until the matching end tag. writeXml emits those same
 * children with no wrapping tag, so the caller writes the enclosing element. Integer.MAX_VALUE
 * marks an integer field as unset: the constructor sets it, and writeXml leaves out any field that
 * still holds it.
 */
package com.tordavio.android.gmip.data.misc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

public class SkinGroup extends XmlRecord implements XmlSerializable {

	private int pageIndex;
	private String groupName;
	private int index;
	
	public SkinGroup()
	{
		super();
		// Both sentinels stay in place until a setter or readXml replaces them, and that keeps gp
		// and ix out of writeXml's output.
		pageIndex = Integer.MAX_VALUE;
		index = Integer.MAX_VALUE;
	}
	/**
	 * @return the pageIndex
	 */
	public int getPageIndex() {
		// Integer.MAX_VALUE here means no page index was set or read.
		return pageIndex;
	}
	


	@Override
	public SkinGroup readXml(XmlPullParser parser, byte[] rb)
			throws IOException, XmlPullParserException {

		// The caller must leave the parser on this record's start tag, because its name and depth
		// identify the end tag that stops the loop.
		String tagName = parser.getName();
		int objectDepth = parser.getDepth();
		
		boolean done = false;
		
		int eventCode = parser.next();
		
		
		outer:while (eventCode != XmlPullParser.END_DOCUMENT && !done)
        {
            final String name = parser.getName();
            
            switch (eventCode)
            {
            case XmlPullParser.END_TAG:
                // An end tag reports the same depth as its start tag, so this matches only the
                // record's own closing tag. Example: the record starts at depth 2 and its gp child
                // is at depth 3; only the closing tag at depth 2 ends the loop.
                if (tagName.equals(name) && parser.getDepth() == objectDepth)
                {
                    done = true;
                    break outer;
                }
                break;
            case XmlPullParser.START_TAG:  	
            	if("gp".equals(name) && parser.getDepth() != objectDepth)
            	{
            		// nextText leaves the parser on the child's end tag, so the following
            		// parser.next() moves past it. Empty or non-numeric text makes Integer.valueOf
            		// throw NumberFormatException.
            		this.pageIndex = Integer.valueOf(parser.nextText());
            	}
            	else if("gpNe".equals(name) && parser.getDepth() != objectDepth)
            	{
            		this.groupName = parser.nextText();
            	}
            	else if("ix".equals(name) && parser.getDepth() != objectDepth)
            	{
            		this.index = Integer.valueOf(parser.nextText());
            	}
            	else
            		skipToEndTag(parser);
            	
            	break;
            default:
            	break;
            }
             
            eventCode = parser.next();
        }
		
		return this;
	}
	/**
	 * @param pageIndex the pageIndex to set
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream bout)
			throws IOException {
		
		// A page index of exactly Integer.MAX_VALUE is treated as unset and is never written.
		if(Integer.MAX_VALUE != this.pageIndex)
		{
			serializer.startTag("", "gp");
			serializer.text(String.valueOf(this.pageIndex));
			serializer.endTag("", "gp");
		}
		if(null != this.groupName)
		{
			serializer.startTag("", "gpNe");
			serializer.text(this.groupName);
			serializer.endTag("", "gpNe");
		}		
		if(Integer.MAX_VALUE != this.index)
		{
			serializer.startTag("", "ix");
			serializer.text(String.valueOf(this.index));
			serializer.endTag("", "ix");
		}
		
	}

	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}
	
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	/**
	 * @return the index
	 */
	public int getIndex()
	{
		// Integer.MAX_VALUE here means no index was set or read.
		return this.index;
	}
}
