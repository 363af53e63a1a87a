package com.tordavio.android.adapter;

/**
 * Ordinals are compared with DialAdapter's int type, so reordering the constants changes what
 * callers pass.
 */
public enum DialType {
	/**
	 * 通话记录
	 */
	DIALHOSTORY,
	/**
	 * 联系人
	 */
	DIALCONTACT,
	/**
	 * 三个选项
	 */
	DIALADD;
}
