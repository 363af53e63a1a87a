/*
 * Holds two public Integer values, null until assigned, with no behavior.
 */
package com.tordavio.android.util;

public class IntegerPair {
	public Integer first;
	public Integer second;
}
