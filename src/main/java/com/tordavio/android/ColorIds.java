/*
 * Holds two fixed integer constants under color names, read statically.
 */
package com.tordavio.android;

public final class ColorIds {
    public static final int primaryColor = 2131034112;
    public static final int secondaryColor = 2131034113;
}
