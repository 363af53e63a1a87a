/*
 * Holds one profile record and moves it to and from XML child elements inside a wrapping tag that
 * the caller writes. writeXml emits only the fields that are set, sending the photo bytes through
 * appendChunk into the caller's raw stream. readXml is the inverse: it reads each known child and
 * turns the photo text back into bytes with splitChunk and the matching raws. The packet classes
 * shown wrap the record in their own gp element before calling these methods.
 */
package com.tordavio.android.gmip.data.pcp;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class Profile extends XmlRecord implements XmlSerializable {
	private int rank;
	private String nickname;
	private byte[] photo;
	private long photoTime;
	private int index;
	private int total;

	public Profile() {
		// MAX_VALUE marks a field as unset; unset fields are not written
		rank 	= Integer.MAX_VALUE;
		index   = Integer.MAX_VALUE;
		total	= Integer.MAX_VALUE;
		photoTime	= Long.MAX_VALUE;
	}

	// Reads the children of the element the parser is on and stops at its end tag
	@Override
	public Profile readXml(XmlPullParser parser,byte[] raws) throws IOException, XmlPullParserException {
		String _name_root = parser.getName();  
		// Precondition: the parser is on the wrapping element's start tag, whose name and depth
		// identify the end tag that closes the record. Example: if the wrapper is gp at depth 3,
		// the rank child gp sits at depth 4, so only the depth-3 gp end tag stops the loop.
		int _Depth = parser.getDepth();
		
		boolean _stop = false;
		int eventType = parser.next();  
		
		while (eventType != XmlPullParser.END_DOCUMENT && !_stop) {  
			String _name_elm = parser.getName();  

			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("gp".equals(_name_elm) && parser.getDepth() != _Depth){
						// Integer.valueOf throws NumberFormatException for empty or non-numeric
						// text, which aborts the whole read.
						rank 		= Integer.valueOf(parser.nextText());
					}else if("ne".equals(_name_elm) && parser.getDepth() != _Depth){
						nickname 	= parser.nextText();
					}else if("po".equals(_name_elm) && parser.getDepth() != _Depth){
						photo 		= splitChunk(parser.nextText(), raws);
					}else if("poCe".equals(_name_elm) && parser.getDepth() != _Depth){
						photoTime 	= Long.valueOf(parser.nextText());
					}else if("ix".equals(_name_elm) && parser.getDepth() != _Depth){
						index 		= Integer.valueOf(parser.nextText());
					}else if("te".equals(_name_elm) && parser.getDepth() != _Depth){
						total 		= Integer.valueOf(parser.nextText());
					}else {
						skipToEndTag(parser);
					}
					break;
				case XmlPullParser.END_TAG:
					if(_name_root.equals(_name_elm) && parser.getDepth() == _Depth)	_stop = true;
					break;
			}

			// On stop the parser is left on the record's end tag, so the caller's next call to
			// next continues after it.
			if (!_stop) eventType = parser.next();  
		}
		
		return this;
	}

	public void setPhotoTime(long _photoTime) {
		photoTime	= _photoTime;
	}

	public void setNickname(String _nickname) {
		nickname	= _nickname;
	}

	@Override
	public void writeXml(XmlSerializer serializer,ByteArrayOutputStream raw) throws IOException {
		// A rank set to Integer.MAX_VALUE through setRank cannot be told apart from an unset rank
		// and is omitted.
		if (Integer.MAX_VALUE != rank){
			serializer.startTag("", "gp");
			serializer.text(String.valueOf(rank));
			serializer.endTag("", "gp");
		}
		
		if (null != nickname){
			serializer.startTag("", "ne");
			serializer.text(nickname);
			serializer.endTag("", "ne");
		}
		
		if (null != photo){
			serializer.startTag("", "po");
			serializer.text(appendChunk(photo, raw));
			serializer.endTag("", "po");
		}
		
		if (Long.MAX_VALUE != photoTime){
			serializer.startTag("", "poCe");
			serializer.text(String.valueOf(photoTime));
			serializer.endTag("", "poCe");
		}
		
		if (Integer.MAX_VALUE != index){
			serializer.startTag("", "ix");
			serializer.text(String.valueOf(index));
			serializer.endTag("", "ix");
		}
		
		if (Integer.MAX_VALUE != total){
			serializer.startTag("", "te");
			serializer.text(String.valueOf(total));
			serializer.endTag("", "te");
		}
	}

	public void setPhoto(byte[] _photo) {
		photo	= _photo;
	}

	public void setRank(int _rank) {
		rank = _rank;
	}

	public int getRank() {
		return rank;
	}

	public void setIndex(int _index) {
		index = _index;
	}

	public String getNickname() {
		return nickname;
	}

	public void setTotal(int _total) {
		total	= _total;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public long getPhotoTime() {
		return photoTime;
	}

	public int getIndex() {
		return index;
	}

	public int getTotal() {
		return total;
	}
}
