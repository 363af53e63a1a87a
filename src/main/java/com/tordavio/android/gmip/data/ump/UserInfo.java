/*
 * Carries a user's organization, phone, name, password, flag and age, and maps them to and from
 * short XML child tags of an element the caller has opened. writeXml emits one child per field
 * that is set, in a fixed order. readXml reads the children of the current start tag until its
 * matching end tag, and leaves the parser there for the caller to advance. Null strings and an age
 * of Integer.MAX_VALUE mean the value is absent.
 */
package com.tordavio.android.gmip.data.ump;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UserInfo extends XmlRecord implements XmlSerializable{
	
	/**
	 * 组织结构
	 */
	private String organization;
	/**
	 * 联系电话
	 */
	private String phone;
	private String userName;
	private String password;
	private String flag;
	/**
	 * Integer.MAX_VALUE marks the age as unset, so the age is left out when writing and keeps this
	 * value when "ad" is missing on reading.
	 */
	private int age=Integer.MAX_VALUE;
	
	@Override
	public UserInfo readXml(XmlPullParser parser, byte[] rawBytes) 
	throws IOException, XmlPullParserException{
		// The parser must be on the record's start tag. The name and depth saved here pick out its
		// end tag, even if a child has the same name at another depth.
		String endTag = parser.getName();
		int depth = parser.getDepth();
		int event = parser.next();
		boolean found = false;
		while(event != XmlPullParser.END_DOCUMENT && !found){
			String schem = parser.getName();
			switch(event){
			case XmlPullParser.START_TAG:
				if("or".equals(schem) && (parser.getDepth() != depth)){
					this.organization = parser.nextText();
				}else if("pe".equals(schem) && (parser.getDepth() != depth)){
					// The tag "pe" means phone here but publisher in SoftwareInfo, so tags are
					// interpreted only within their own record type.
					this.phone = parser.nextText();
				}else if("ue".equals(schem) && (parser.getDepth() != depth)){
					this.userName = parser.nextText();
				}else if("pd".equals(schem) && (parser.getDepth() != depth)){
					this.password = parser.nextText();
				}else if("fl".equals(schem) && (parser.getDepth() != depth)){
					this.flag = parser.nextText();
				}else if("ad".equals(schem) && (parser.getDepth() != depth)){
					// Integer.valueOf throws NumberFormatException for empty or non-numeric "ad"
					// text, which stops the whole read.
					this.age = Integer.valueOf(parser.nextText());
				}
				else{
					this.skipToEndTag(parser);
				}
				event = parser.next();
				break;
			case XmlPullParser.END_TAG:
				// The loop stops on the matching end tag without advancing, so the caller's own
				// next() steps past it. If this method advanced as well, the caller would skip the
				// event that follows.
				found = endTag.equals(schem) && 
						(parser.getDepth() == depth);
				// stay on the closing tag once the element is finished
				if(!found){
					event = parser.next();
				}
				break;
			default:
				event = parser.next();
				break;
			}
		}
		return this;
	}

	/**
	 * @return the organization
	 */
	public String getOrganization() {
		return organization;
	}

	/**
	 * @param age the age to set
	 */
	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * @param organization the organization to set
	 */
	public void setOrganization(String organization) {
		this.organization = organization;
	}

	@Override
	public void writeXml(XmlSerializer serializer, ByteArrayOutputStream rawBytes) 
		throws IOException{
		if(this.organization != null){
			serializer.startTag("", "or");
			serializer.text(this.organization);
			serializer.endTag("", "or");
		}
		if(this.phone != null){
			serializer.startTag("", "pe");
			serializer.text(this.phone);
			serializer.endTag("", "pe");
		}
		if(this.userName != null){
			serializer.startTag("", "ue");
			serializer.text(this.userName);
			serializer.endTag("", "ue");
		}
		if(this.password != null){
			serializer.startTag("", "pd");
			serializer.text(this.password);
			serializer.endTag("", "pd");
		}
		if(this.flag != null){
			serializer.startTag("", "fl");
			serializer.text(this.flag);
			serializer.endTag("", "fl");
		}
		// An age of 30 is written as "ad" with the text "30". Only the sentinel value is skipped,
		// so zero and negative ages are still sent.
		if(Integer.MAX_VALUE != this.age){
			serializer.startTag("", "ad");
			serializer.text(String.valueOf(this.age));
			serializer.endTag("", "ad");
		}
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the flag
	 */
	public String getFlag() {
		return flag;
	}

	/**
	 * @param flag the flag to set
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * @return the age
	 */
	public int getAge() {
		return age;
	}
	
	
	
}
