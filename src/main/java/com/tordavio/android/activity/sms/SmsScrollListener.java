/*
 * Keeps the activity's searchAllowed flag in step with scrolling, and once the list settles it
 * shows a search input that was deferred during a scroll.
 */
package com.tordavio.android.activity.sms;

import android.widget.AbsListView;

/**
 * Scroll listener, shows a pending search input once scrolling has stopped
 */
final class SmsScrollListener implements AbsListView.OnScrollListener {
    final SmsActivity activity;

    SmsScrollListener(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Do nothing
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        if (state != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.searchAllowed = false;
        } else {
            activity.searchAllowed = true;
            if (activity.pendingSearch) {
                activity.showSearchInput();
                // The pending flag is cleared after showing, so a deferred search input is shown
                // only once per request.
                activity.pendingSearch = false;
            }
        }
    }
}
