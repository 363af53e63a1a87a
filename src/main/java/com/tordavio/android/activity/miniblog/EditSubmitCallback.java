/*
 * Handles the server reply to a post sent from the edit screen. When the post was a reply (action
 * 2) and a feed came back, that feed is appended to the parent's list in the shared
 * repliesByFeedId map, and the list is created on first use. The edit screen then ends with its
 * action as the result code.
 */
package com.tordavio.android.activity.miniblog;

import android.content.Context;

import com.tordavio.android.contacts.AccountManager;
import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.gmip.data.mbip.addFeedRep;

import java.util.ArrayList;
import java.util.List;

final class EditSubmitCallback extends AccountManager {
    final MiniBlogEditActivity editActivity;

    EditSubmitCallback(MiniBlogEditActivity miniBlogEditActivity, Context context) {
        super(context);
        editActivity = miniBlogEditActivity;
    }

    public FeedItem onAddFeedResult(addFeedRep rep) {
        FeedItem feed = super.onAddFeedResult(rep);
        List replyList;
        // Keep a new reply so the detail screen can show it at once
        if ((2 == editActivity.action) && (feed != null)) {
            replyList = (List) MiniBlogDetailActivity.repliesByFeedId.get(editActivity.feedId);
            if (replyList == null) {
                replyList = new ArrayList();
                MiniBlogDetailActivity.repliesByFeedId.put(editActivity.feedId, replyList);
            }
            replyList.add(feed);
        }
        // The detail screen reads result 2 as a posted reply and reloads replies, and reads result
        // 1 as a repost and raises its repost count.
        editActivity.setResult(editActivity.action);
        editActivity.finish();
        return null;
    }
}
