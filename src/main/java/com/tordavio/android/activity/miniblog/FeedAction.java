/*
 * Three int codes for a feed action: 0 show, 1 hide, 2 toggle.
 */
package com.tordavio.android.activity.miniblog;

public class FeedAction
{

    public FeedAction()
    {
    }

    public static final int ACTION_HIDE = 1;
    public static final int ACTION_SHOW = 0;
    public static final int ACTION_TOGGLE = 2;
}
