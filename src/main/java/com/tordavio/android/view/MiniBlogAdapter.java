package com.tordavio.android.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.activity.miniblog.MiniBlogActivity;
import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.service.contact.MiniblogAvatarDao;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Rows of the feed list. Only the first displayCount items are shown; MiniBlogView raises it by
 * 20 at the bottom of the list.
 */
public class MiniBlogAdapter extends BaseAdapter {

	final MiniBlogView listView;

	List items;

	int displayCount = 20;

	private final LayoutInflater inflater;

	/**
	 * Avatars keyed by owner id (Long), read once for all rows.
	 */
	private final Map avatars;

	public MiniBlogAdapter(MiniBlogView listView, List items) {
		this.listView = listView;
		this.items = items;
		inflater = LayoutInflater.from(listView.context);
		MiniblogAvatarDao avatarDao = new MiniblogAvatarDao(listView.context);
		avatars = avatarDao.loadAvatars(null);
		avatarDao.close();
	}

	public int getCount() {
		return Math.min(displayCount, items.size());
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View convertView, ViewGroup parent) {
		FeedItem feed = (FeedItem) items.get(i);
		View row = inflater.inflate(R.layout.miniblog_list_item, parent, false);

		ImageView avatarView = (ImageView) row.findViewById(R.id.miniblog_item_avatar);
		Bitmap avatar = null;
		try {
			avatar = (Bitmap) avatars.get(Long.valueOf(feed.getOwner()));
		} catch (NumberFormatException e) {
		}
		avatar = BitmapUtils2.scaleAndRoundCorners(avatar, 50.0F, 50.0F, 15);
		if (avatar != null)
			avatarView.setImageBitmap(avatar);
		else
			avatarView.setImageResource(R.drawable.default_avatar_big);

		((TextView) row.findViewById(R.id.miniblog_item_name)).setText(feed.getBody());
		((TextView) row.findViewById(R.id.miniblog_item_content)).setText(feed.getContent());
		((TextView) row.findViewById(R.id.miniblog_item_time)).setText(DateUtil.formatRelative(new Date(feed.getCreatedDate())));
		((TextView) row.findViewById(R.id.miniblog_item_type)).setText(feed.getText());

		// rating holds the reposted feed's id; the original comes from the repost map.
		int rating = feed.getRating();
		if (rating != feed.getPosition() && rating != 0 && listView.paramMap != null) {
			FeedItem repost = (FeedItem) listView.paramMap.get(rating);
			if (repost != null) {
				row.findViewById(R.id.miniblog_item_repost_layout).setVisibility(View.VISIBLE);
				((TextView) row.findViewById(R.id.miniblog_item_repost_text)).setText("@" + repost.getBody() + ":  " + repost.getContent());
			}
		}

		// rank is the reply count and revision the repost count; MAX_VALUE means unset.
		StringBuilder counts = new StringBuilder(listView.context.getString(R.string.miniblog_operation_repost));
		if (feed.getRevision() > 0 && feed.getRevision() != Integer.MAX_VALUE)
			counts.append("(").append(feed.getRevision()).append(")");
		counts.append("  ").append(listView.context.getString(R.string.miniblog_operation_reply));
		if (feed.getRank() > 0 && feed.getRank() != Integer.MAX_VALUE)
			counts.append("(").append(feed.getRank()).append(")");
		((TextView) row.findViewById(R.id.miniblog_item_count)).setText(counts);

		if ("true".equals(feed.getPayloadUrl())) {
			Integer feedId = feed.getPosition();
			ImageView photo = (ImageView) row.findViewById(R.id.miniblog_item_photo);
			photo.setVisibility(View.VISIBLE);
			photo.setTag(feedId);
			Bitmap bitmap = (Bitmap) MiniBlogActivity.blogCache.get(feedId);
			if (bitmap != null) {
				photo.setImageBitmap(bitmap);
			} else {
				photo.setImageResource(R.drawable.miniblog_item_default_photo);
				// The key is set at once so a redraw does not start a second load.
				if (!MiniBlogActivity.blogCache.containsKey(feedId)) {
					MiniBlogActivity.blogCache.put(feedId, null);
					new MiniBlogAvatarLoader(this, feedId).getFeedInfo(feedId, 100, 100);
				}
			}
		}
		return row;
	}
}
