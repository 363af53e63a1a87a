/*
 * Codes shared by XmlRecord and Packet. A first byte equal to FLAG_OFF marks a frame with a binary
 * block, and MAX_BUFFER is the prefix size that comes before that block.
 */
package com.tordavio.android.gmip.data;

public class TypeCodes {
    public static final int CODE_NONE = 0x00;
    public static final byte FLAG_OFF = 0x00;
    public static final byte CODE_TEXT = 0x02;
    public static final byte CODE_BINARY = 0x03;
    public static final byte CODE_LIST = 0x05;
    public static final byte CODE_MAP = 0x0a;
    public static final byte CODE_NULL = 0x0b;

	//一个byte开关，一个4byte数字标记长度
    public static final int MAX_BUFFER = 5;
}
