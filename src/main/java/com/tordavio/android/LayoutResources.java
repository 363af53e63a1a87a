/*
 * Declares 32 int constants covering 0x7f080000 to 0x7f08001f once each, every name ending in its
 * value in decimal, listed out of numeric order. Being constant variables, they are copied into
 * reading classes at compile time.
 */
package com.tordavio.android;

/**
<p>Resource IDs of the layouts under 
<code>res/layout</code>.</p>
*/
public final class LayoutResources
    {
    /**
     * 2131230728 − 2131230720 = 8, so this first-listed field holds 0x7f080008, not the base.
     */
    public static final int layout2131230728 = 0x7f080008;
    public static final int layout2131230726 = 0x7f080006;
    public static final int layout2131230733 = 0x7f08000d;
    public static final int layout2131230731 = 0x7f08000b;
    public static final int layout2131230737 = 0x7f080011;
    public static final int layout2131230741 = 0x7f080015;
    /**
     * The base value: 2131230720 is 0x7f080000, offset 0.
     */
    public static final int layout2131230720 = 0x7f080000;
    public static final int layout2131230722 = 0x7f080002;
    public static final int layout2131230721 = 0x7f080001;
    public static final int layout2131230747 = 0x7f08001b;
    public static final int layout2131230725 = 0x7f080005;
    public static final int layout2131230739 = 0x7f080013;
    public static final int layout2131230742 = 0x7f080016;
    public static final int layout2131230743 = 0x7f080017;
    public static final int layout2131230748 = 0x7f08001c;
    public static final int layout2131230750 = 0x7f08001e;
    public static final int layout2131230740 = 0x7f080014;
    public static final int layout2131230744 = 0x7f080018;
    public static final int layout2131230724 = 0x7f080004;
    public static final int layout2131230723 = 0x7f080003;
    public static final int layout2131230749 = 0x7f08001d;
    public static final int layout2131230738 = 0x7f080012;
    public static final int layout2131230751 = 0x7f08001f;
    public static final int layout2131230745 = 0x7f080019;
    public static final int layout2131230746 = 0x7f08001a;
    public static final int layout2131230734 = 0x7f08000e;
    public static final int layout2131230727 = 0x7f080007;
    public static final int layout2131230736 = 0x7f080010;
    public static final int layout2131230732 = 0x7f08000c;
    public static final int layout2131230735 = 0x7f08000f;
    public static final int layout2131230730 = 0x7f08000a;
    /**
     * Offset 9 (0x7f080009); the highest value in the class is 0x7f08001f at offset 31, so
     * 0x7f080020 is the first unused value above the range.
     */
    public static final int layout2131230729 = 0x7f080009;
    }
