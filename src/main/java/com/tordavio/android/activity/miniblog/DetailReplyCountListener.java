/*
 * Click handler on the detail screen's reply counter that asks the request handler for the replies
 * to the shown feed, identified by its position.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

final class DetailReplyCountListener implements View.OnClickListener {
    final MiniBlogDetailActivity activity;

    DetailReplyCountListener(MiniBlogDetailActivity miniBlogDetailActivity) {
        activity = miniBlogDetailActivity;
    }

    public void onClick(View v) {
        activity.requestHandler.getReplyFeeds(activity.feedInfo.getPosition());
    }
}
