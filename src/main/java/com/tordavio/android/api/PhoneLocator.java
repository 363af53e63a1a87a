package com.tordavio.android.api;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Finds the place a phone number belongs to, from the phonelocation.dat data file. The file is
 * UTF-8 text, one "prefix,place" row a line: 3- or 4-digit area codes ("010,Beijing") and 7-digit
 * mobile prefixes ("1380000,Beijing"). The longest prefix of at least 3 digits wins.
 */
public class PhoneLocator {
	private final HashMap<String, String> places = new HashMap<String, String>();
	private int maxPrefix = 0;

	/**
	 * A null file (no data copied yet) gives a locator that knows no place.
	 */
	public PhoneLocator(Context context, RandomAccessFile file) throws IOException {
		if (file == null) {
			return;
		}
		byte[] data = new byte[(int) file.length()];
		file.readFully(data);
		file.close();
		for (String row : new String(data, "UTF-8").split("\n")) {
			int comma = row.indexOf(',');
			if (comma > 0) {
				places.put(row.substring(0, comma).trim(), row.substring(comma + 1).trim());
				maxPrefix = Math.max(maxPrefix, comma);
			}
		}
	}

	/**
	 * Returns the place of the number, or null when no prefix of it is known. Characters other
	 * than digits are ignored, so "0755-1234567" finds 0755.
	 */
	public String lookup(String number) throws IOException {
		if (number == null) {
			return null;
		}
		String digits = number.replaceAll("[^0-9]", "");
		for (int len = Math.min(digits.length(), maxPrefix); len >= 3; len--) {
			String place = places.get(digits.substring(0, len));
			if (place != null) {
				return place;
			}
		}
		return null;
	}
}
