/*
 * Builds a FeedItem from the edit screen and hands it to the activity's sender. Sending needs
 * text, a repost action or an attached picture, so a repost may be empty. page holds the parent's
 * id for a reply and rating the original's id for a repost; both are 0 otherwise.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.mbip.FeedItem;

import java.util.Date;

final class SendBlogListener implements View.OnClickListener {
    final MiniBlogEditActivity activity;

    SendBlogListener(MiniBlogEditActivity miniBlogEditActivity) {
        activity = miniBlogEditActivity;
    }

    public void onClick(View v) {

        if (activity.contentEdit.getText().length() > 0
                || activity.action == 1
                || activity.imageView.getDrawable() != null) {
            FeedItem feed = new FeedItem();
            feed.setOwner(GmipConfig.username);
            feed.setBody(GmipConfig.umpClient.getUserName());
            feed.setText(activity.context.getResources().getString(R.string.miniblog_source_type));
            feed.setContent(activity.contentEdit.getText().toString());
            if (activity.action == 2) {
                feed.setPage(activity.feedId);
            } else {
                feed.setPage(0);
            }
            if (activity.action == 1) {
                feed.setRating(activity.feedId);
            } else {
                feed.setRating(0);
            }
            // Stored in seconds, as milliseconds divided by 1000, so 1500 ms gives 1.
            feed.setCreatedDate(new Date().getTime() / 1000L);
            // payloadUrl "true" marks an attached picture. The detail screen checks it before
            // loading a photo.
            if (activity.imageView.getDrawable() != null) {
                feed.setPayload(activity.imageBytes);
                feed.setPayloadUrl("true");
            } else {
                feed.setPayloadUrl("false");
            }
            activity.blogSender.sendFeed(feed, activity.repId);
        }
    }
}
