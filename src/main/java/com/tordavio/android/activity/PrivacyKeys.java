/*
 * String constants that name the black and secret privacy list types.
 */
package com.tordavio.android.activity;

public class PrivacyKeys {

	public static final String BLACK_LIST_TYPE = "black";

	public static final String SECRET_TYPE = "secret";

}
