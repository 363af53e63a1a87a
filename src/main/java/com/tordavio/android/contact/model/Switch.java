package com.tordavio.android.contact.model;

/**
 * Integer flag values; only 0 and 1 are defined.
 */
public class Switch {
    /**
     * Off (false).
     */
    public static final int OFF = 0;
    /**
     * On (true).
     */
    public static final int ON = 1;
}
