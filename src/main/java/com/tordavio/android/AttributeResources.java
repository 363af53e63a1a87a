/*
 * Declares eight int constants covering 0x7f010000 to 0x7f010007 once each. Each name ends with
 * its own value in decimal, so 0x7f010000 is 2130771968.
 */
package com.tordavio.android;

/**
<p>All the attribute elements defined in all the XML files under 
<code>res/values</code>.</p>
*/
public final class AttributeResources
    {
    public static final int attribute2130771968 = 0x7f010000;
    public static final int attribute2130771975 = 0x7f010007;
    public static final int attribute2130771971 = 0x7f010003;
    public static final int attribute2130771970 = 0x7f010002;
    public static final int attribute2130771972 = 0x7f010004;
    public static final int attribute2130771974 = 0x7f010006;
    public static final int attribute2130771969 = 0x7f010001;
    public static final int attribute2130771973 = 0x7f010005;
    }
