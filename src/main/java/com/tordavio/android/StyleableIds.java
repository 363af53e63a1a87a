/*
 * Holds an eight-entry integer array plus index constants that select its positions by name.
 */
package com.tordavio.android;

public final class StyleableIds {
    public static final int[] attrIds = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
            2130771975};
    /**
     * Indices 0 to 7 each appear once; attrIndexC picks the last entry.
     */
    public static final int attrIndexB = 0;
    public static final int attrIndexC = 7;
    public static final int attrIndexD = 3;
    public static final int attrIndexE = 2;
    public static final int attrIndexF = 4;
    public static final int attrIndexG = 6;
    public static final int attrIndexH = 1;
    public static final int attrIndexI = 5;
}
