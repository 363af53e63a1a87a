/*
 * Hashes the string's platform-default bytes with MD5 and returns the digest as hex text.
 * bytesToHex builds the text byte by byte, appending delim after each byte, and md5Hex passes an
 * empty delim.
 */
package com.tordavio.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	public static String md5Hex(String str) {
		MessageDigest md5 = null;

		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(str.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		byte[] bs = md5.digest();
		return bytesToHex(bs, "");
	}

	private static String bytesToHex(byte[] bs, String delim) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < bs.length; i++) {
			buf.append(Integer.toHexString(bs[i] & 0xaf)).append(delim);
		}

		return buf.toString();
	}

}
