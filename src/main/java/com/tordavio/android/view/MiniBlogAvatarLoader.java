package com.tordavio.android.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tordavio.android.activity.miniblog.MiniBlogActivity;
import com.tordavio.android.contacts.AccountManager;
import com.tordavio.android.gmip.data.mbip.getFeedInfoRep;

/**
 * Fetches the photo of one feed row. In this code "avatar" names the feed photo, as in
 * MiniBlogDetailActivity.
 */
final class MiniBlogAvatarLoader extends AccountManager {

	final MiniBlogAdapter adapter;

	final Object feedId;

	Bitmap avatar;

	MiniBlogAvatarLoader(MiniBlogAdapter adapter, Object feedId) {
		super(adapter.listView.context);
		this.adapter = adapter;
		this.feedId = feedId;
	}

	/**
	 * Runs on the network thread, so the view update is posted to the list's handler.
	 */
	@Override
	public void onFeedInfoResult(getFeedInfoRep rep) {
		super.onFeedInfoResult(rep);
		byte[] bytes = rep.getFeed().getPayload();
		if (bytes != null) {
			avatar = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			MiniBlogActivity.blogCache.put(feedId, avatar);
			adapter.listView.handler.post(new ImageBitmapUpdater(this));
		}
	}
}
