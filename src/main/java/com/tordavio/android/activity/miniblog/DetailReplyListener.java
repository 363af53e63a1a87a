/*
 * Click handler on the detail screen's reply button that passes the shown feed's position to the
 * request handler's openEditForFeed.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

final class DetailReplyListener implements View.OnClickListener {
    final MiniBlogDetailActivity activity;

    DetailReplyListener(MiniBlogDetailActivity miniBlogDetailActivity) {
        activity = miniBlogDetailActivity;
    }

    public void onClick(View v) {
        activity.requestHandler.openEditForFeed(activity.feedInfo.getPosition());
    }
}
