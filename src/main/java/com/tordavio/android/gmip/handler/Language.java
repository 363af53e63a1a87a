/*
 * The order of these constants matters, because UpgradeHandler derives a value from an ordinal.
 */
package com.tordavio.android.gmip.handler;

enum Language {

	Simple_Chinese, 
	Traditional_Chinese,
	
	English;
	
	public static Language fromName(final String name) {
		// An unknown name throws IllegalArgumentException, and a null name throws
		// NullPointerException.
		return Enum.valueOf(Language.class, name);
	}
	
	public static Language[] allValues() {
		// Returns a copy, so callers can change the array without affecting later calls.
		return values().clone();
	}
}
