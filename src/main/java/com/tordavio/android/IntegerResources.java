package com.tordavio.android;

/**
<p>Resource IDs of the integer values, as found in the R.java files.</p>
*/
public final class IntegerResources
    {
    /**
     * Each value equals the decimal in its name: 0x7f040000 = 2130968576. Only entries 0 to 2 are
     * used.
     */
    public static final int integer2130968576 = 0x7f040000;
    public static final int integer2130968577 = 0x7f040001;
    public static final int integer2130968578 = 0x7f040002;
    }
