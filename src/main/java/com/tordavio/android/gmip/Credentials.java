/*
 * Holds a user id and token as strings; the long constructor converts each, e.g. 258 becomes
 * "258".
 */
package com.tordavio.android.gmip;

/**
 * gmip 认证
 */
public class Credentials {
	public String userId;
	public String token;
	
	public Credentials(long userId, long token) {
		this(String.valueOf(userId), String.valueOf(token));
	}
	
	public Credentials(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}
}
