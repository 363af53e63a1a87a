/*
 * Declares 43 int constants that take each value from 0x7f060000 to 0x7f06002a exactly once, and
 * every name ends in its own value in decimal. Their source order is unrelated to numeric order.
 * As constant variables they are compiled into reading classes as literals, so changes reach those
 * classes only when they are recompiled.
 */
package com.tordavio.android;

/**
<p>Resource IDs of the string values used in the Android system.</p>
*/
public final class StringResources
    {
    /**
     * 2131099660 − 2131099648 = 12, so the first-listed field is 0x7f06000c rather than the base.
     */
    public static final int string2131099660 = 0x7f06000c;
    public static final int string2131099672 = 0x7f060018;
    public static final int string2131099657 = 0x7f060009;
    public static final int string2131099658 = 0x7f06000a;
    public static final int string2131099689 = 0x7f060029;
    public static final int string2131099678 = 0x7f06001e;
    public static final int string2131099680 = 0x7f060020;
    public static final int string2131099653 = 0x7f060005;
    public static final int string2131099679 = 0x7f06001f;
    public static final int string2131099681 = 0x7f060021;
    public static final int string2131099671 = 0x7f060017;
    public static final int string2131099670 = 0x7f060016;
    public static final int string2131099668 = 0x7f060014;
    public static final int string2131099667 = 0x7f060013;
    public static final int string2131099685 = 0x7f060025;
    public static final int string2131099669 = 0x7f060015;
    public static final int string2131099688 = 0x7f060028;
    public static final int string2131099654 = 0x7f060006;
    public static final int string2131099683 = 0x7f060023;
    public static final int string2131099686 = 0x7f060026;
    public static final int string2131099666 = 0x7f060012;
    public static final int string2131099665 = 0x7f060011;
    public static final int string2131099655 = 0x7f060007;
    public static final int string2131099676 = 0x7f06001c;
    public static final int string2131099675 = 0x7f06001b;
    public static final int string2131099677 = 0x7f06001d;
    public static final int string2131099674 = 0x7f06001a;
    /**
     * Offset 0: 2131099648 equals 0x7f060000, the lowest value in the class.
     */
    public static final int string2131099648 = 0x7f060000;
    /**
     * Offset 42, 0x2a, the highest value: 2131099690 − 2131099648 = 42.
     */
    public static final int string2131099690 = 0x7f06002a;
    public static final int string2131099687 = 0x7f060027;
    public static final int string2131099684 = 0x7f060024;
    public static final int string2131099682 = 0x7f060022;
    public static final int string2131099663 = 0x7f06000f;
    public static final int string2131099664 = 0x7f060010;
    public static final int string2131099661 = 0x7f06000d;
    public static final int string2131099662 = 0x7f06000e;
    public static final int string2131099649 = 0x7f060001;
    public static final int string2131099656 = 0x7f060008;
    public static final int string2131099673 = 0x7f060019;
    public static final int string2131099652 = 0x7f060004;
    public static final int string2131099650 = 0x7f060002;
    public static final int string2131099651 = 0x7f060003;
    /**
     * Offset 11 (0x7f06000b), the only value in 0 to 42 not listed above it.
     */
    public static final int string2131099659 = 0x7f06000b;
    }
