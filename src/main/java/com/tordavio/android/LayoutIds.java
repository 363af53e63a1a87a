/*
 * Holds four fixed integer constants under layout names, declared alphabetically rather than in
 * value order.
 */
package com.tordavio.android;

public final class LayoutIds {
    public static final int mainLayout = 2131361792;
    public static final int quaternaryLayout = 2131361795;
    public static final int secondaryLayout = 2131361793;
    public static final int tertiaryLayout = 2131361794;
}
