/*
 * Static string helpers for null and blank checks, suffix comparison, and mapping three system
 * group names between English and Chinese labels.
 */
package com.tordavio.android.util;

import java.util.regex.Pattern;

public class StringUtils {
	public static String toStringOrDefault(Object o,String def){
		// The literal text "null" also counts as missing and yields def; other values come back
		// trimmed.
		return o!=null&&!o.toString().equals("null") ? o.toString().trim():def;
	}
	
	public static String lastChars(String s,int n){
		// Keeps the last n characters, for example lastChars("abcdef", 3) gives "def"; null or
		// shorter input is returned as is.
		if(s!=null&&s.length()>n){
			int len=s.length();	    		
			return s.substring(len-n, len);
		}
		return s;
	}
	
	public static boolean isEmpty(String s){
		return s==null||s.length()==0;
	}
	
	public static final int TAIL_LENGTH=11;
	
	public static boolean sameTail(String n,String v){
		// n must not be null, since equals is called on its tail; a null v gives false.
		return lastChars(n, TAIL_LENGTH).equals(lastChars(v, TAIL_LENGTH));
	}

	public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
	
	public static boolean isBlank(String s){
		return s==null?true:s.trim().length()==0;
	}
	
	public static boolean isNotBlank(String s){
		return !isBlank(s);
	}

    public static boolean isAlphabetic(String keyword) {
		Pattern p = Pattern.compile("[a-zA-Z]+");
		return p.matcher(keyword).matches();
	}
	public static String toChineseGroup(String orig){
		String[] chineseLables={"家人","朋友","同事"};
		// Names outside the three are returned unchanged, and toEnglishGroup reverses the mapping.
		return orig.equals("System Group: Family")?chineseLables[0]:(orig.equals("System Group: Friends")?chineseLables[1]:(orig.equals("System Group: Coworkers")?chineseLables[2]:orig));
	}
	public static String toEnglishGroup(String orig){
		String[] englishLables={"System Group: Family","System Group: Friends","System Group: Coworkers"};
		return orig.equals("家人")?englishLables[0]:(orig.equals("朋友")?englishLables[1]:(orig.equals("同事")?englishLables[2]:orig));
	}
}
