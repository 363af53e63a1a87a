/*
 * Shows one miniblog feed in full: author avatar and name, text, optional photo, time, source
 * label, repost and reply counters, the replies held in memory, and the original post when the
 * feed is a repost. The feed arrives serialized in the launching intent. Photos come from
 * MiniBlogActivity's shared cache or are requested through requestHandler. Results from the edit
 * screen change the counters, and updateCounts writes them back to the local database whenever
 * they differ from the stored feed. Pressing back after such a change returns a refresh code to
 * the caller.
 */
package com.tordavio.android.activity.miniblog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contacts.AccountManager;
import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.service.contact.MiniblogAvatarDao;
import com.tordavio.android.service.contact.MiniblogDao;
import com.tordavio.android.service.contact.MiniblogRepostDao;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MiniBlogDetailActivity extends Activity {
    private Context context;
    /**
     * Package-visible so the click listeners can read its position. Replaced by a fresh database
     * copy after a reply is posted.
     */
    FeedItem feedInfo;
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    ImageView photoView;
    ImageView repostPhotoView;
    private TextView timeView;
    private TextView typeView;
    private LinearLayout repostButton;
    private LinearLayout replyButton;
    private TextView repostText;
    private TextView replyText;
    private LinearLayout replyLayout;
    /**
     * Sends the feed, photo and reply requests for this screen. Set near the end of onCreate.
     */
    AccountManager requestHandler;
    Bitmap avatarBitmap;
    private View.OnClickListener photoClickListener = new EmptyClickListener(this);
    private List replyList;
    /**
     * Static map from a feed id to a List of reply FeedItems, shared with EditSubmitCallback,
     * which appends new replies. It lives as long as the process and is never cleared here.
     */
    public static Map repliesByFeedId = new HashMap();
    final Handler handler = new Handler();
    final Runnable updateRepliesTask = new DetailRefreshRunnable(this);
    final Runnable updateCountsTask = new ReloadFeedRunnable(this);
    /**
     * Integer.MAX_VALUE marks a count not known yet. updateCounts shows no number for that value
     * or for zero.
     */
    int repostCount;
    int replyCount;
    private View.OnClickListener repostClickListener = new CommentClickListener(this);
    private View.OnClickListener replyClickListener = new DetailReplyListener(this);
    private View.OnClickListener replyCountClickListener = new DetailReplyCountListener(this);
    /**
     * Set when a reply or repost returns, and checked on back to ask the caller to refresh.
     */
    private boolean dataChanged = false;

    /**
     * Rebuilds the reply rows for this feed's position from repliesByFeedId, numbering them from
     * 1. The layout is cleared only when the map holds some entry, so with an empty map any old
     * rows stay in place.
     */
    final void refreshReplies() {
        LayoutInflater factory = LayoutInflater.from(context);
        if (repliesByFeedId != null && repliesByFeedId.size() > 0) {
            replyLayout.removeAllViews();
            if (repliesByFeedId.containsKey(feedInfo.getPosition())) {
                int i = 1;
                for (Iterator iterator = ((List) repliesByFeedId.get(feedInfo.getPosition())).iterator(); iterator.hasNext(); i++) {
                    FeedItem reply = (FeedItem) iterator.next();
                    LinearLayout replyView = (LinearLayout) factory.inflate(R.layout.miniblog_reply_list_item, null);
                    TextView nameView = (TextView) replyView
                            .findViewById(R.id.miniblog_reply_item_name);
                    // The first line is the reply label, the 1-based index, a comma, then the
                    // reply's body, which SendBlogListener fills with the author's user name.
                    nameView.setText(context.getResources()
                            .getString(R.string.miniblog_operation_reply) + i
                            + ", " + reply.getBody());
                    TextView timeView = (TextView) replyView
                            .findViewById(R.id.miniblog_reply_item_time);
                    // Reply dates are stored in seconds (see SendBlogListener), so they are
                    // multiplied by 1000 for Date. The L suffix makes the product long, so
                    // 3,000,000 seconds gives 3,000,000,000 ms, which is beyond int range.
                    timeView.setText(DateUtil.formatRelative(new Date(
                            reply.getCreatedDate() * 1000L)));
                    TextView contentView = (TextView) replyView
                            .findViewById(R.id.miniblog_reply_item_content);
                    contentView.setText(reply.getContent());
                    replyLayout.addView(replyView);
                }
            }

        }
    }

    /**
     * Maps the feed's source text to a label. Text containing "mobile" wins over the second
     * keyword, and anything else gets the website label. text must be non-null.
     */
    public String getSourceIcon(String text) {
        return text.contains("mobile") ? context.getResources().getString(R.string.frame_miniblog_icon_mobile) : (
                text.contains("sina") ? context.getResources().getString(R.string.frame_miniblog_icon_sina) : context.getResources().getString(R.string.frame_miniblog_icon_website));
    }

    /**
     * Writes each counter into its button label and adds "(n)" only for a count above zero that is
     * not the Integer.MAX_VALUE placeholder; for example, repostCount 3 shows the label plus
     * "(3)". A reply counter with a count turns black and opens the reply list on click. Otherwise
     * it is drawn dark grey.
     */
    public void updateCounts() {
        if (repostCount > 0 && repostCount != 2147483647) {
            repostText.setText(context
                    .getString(R.string.miniblog_operation_repost) + "("
                    + repostCount + ")");
        } else {
            repostText.setText(context
                    .getString(R.string.miniblog_operation_repost));
        }
        if (replyCount > 0 && replyCount != Integer.MAX_VALUE) {
            replyText.setText(context
                    .getString(R.string.miniblog_operation_reply)
                    + "("
                    + replyCount + ")");
            replyText.setTextColor(Color.BLACK);
            replyText.setOnClickListener(replyCountClickListener);
        } else {
            replyText.setText(context
                    .getString(R.string.miniblog_operation_reply));
            replyText.setTextColor(context.getResources().getColor(R.color.solid_darkgray));
        }

        // Persist the counters when they differ from the stored feed
        if (repostCount != feedInfo.getRevision() || replyCount != feedInfo.getRank()) {
            MiniblogDao dao = new MiniblogDao(context);
            // In the stored feed, revision holds the repost count and rank the reply count. The
            // item is updated before dao.update so the saved row carries the new values.
            feedInfo.setRevision(repostCount);
            feedInfo.setRank(replyCount);
            dao.update(feedInfo);
            dao.close();
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: a reply was posted, 1: the feed was reposted
        if (resultCode == 2) {
            dataChanged = true;
            // Only tested for null here. refreshReplies reads the map itself.
            replyList = ((List) repliesByFeedId
                    .get(feedInfo.getPosition()));
            if (replyList != null) {
                refreshReplies();
            }
            MiniblogDao blogDao = new MiniblogDao(context);
            // Reloads the feed to pick up the reply count the database now holds. This needs at
            // least one stored row for this position, since get(0) is taken directly.
            feedInfo = ((FeedItem) blogDao
                    .listByFeedId(feedInfo.getPosition()).get(0));
            blogDao.close();
            // The reply count is taken from the reloaded row, whereas the repost branch below
            // counts locally.
            replyCount = feedInfo.getRank();
            updateCounts();
        } else if (resultCode == 1) {
            dataChanged = true;
            // The repost count is raised locally; updateCounts then saves it because it no longer
            // matches revision. Integer.MAX_VALUE means no count yet, so the first repost gives 1.
            if (repostCount == Integer.MAX_VALUE)
                repostCount = 0;
            repostCount += 1;
            updateCounts();
        }
    }

    /**
     * Reads the feed from the "feedInfo" extra, which must be present because it is dereferenced
     * at once. Fills each view, sets the counters and replies, then issues the feed requests. For
     * a repost, it shows the original from the repost table.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniblog_detail_fram);
        context = this;
        feedInfo = (FeedItem) getIntent().getSerializableExtra(
                "feedInfo");
        avatarView = (ImageView) findViewById(R.id.detail_avatar);
        nameView = (TextView) findViewById(R.id.detail_name);
        contentView = (TextView) findViewById(R.id.detail_content);
        photoView = (ImageView) findViewById(R.id.detail_photo);
        timeView = (TextView) findViewById(R.id.detail_time);
        typeView = (TextView) findViewById(R.id.detail_type);
        repostButton = ((LinearLayout) findViewById(R.id.detail_repost_button));
        replyButton = ((LinearLayout) findViewById(R.id.detail_reply_button));

        repostText = ((TextView) findViewById(R.id.detail_repost_text));
        replyText = ((TextView) findViewById(R.id.detail_reply_text));
        replyLayout = ((LinearLayout) findViewById(R.id.detail_reply_layout));

        // A missing avatar, or one that cannot be scaled, falls back to the default large avatar.
        // The DAO is closed once the lookup is done.
        MiniblogAvatarDao avatarDao = new MiniblogAvatarDao(context);
        Long jid = Long.valueOf(feedInfo.getOwner());
        Map avatarMap = avatarDao.loadAvatars(feedInfo.getOwner());

        Bitmap avatar = (Bitmap) avatarMap.get(jid);
        if (avatar != null) {
            Bitmap bitmap = BitmapUtils2.scaleAndRoundCorners(avatar, 70.0F, 70.0F,
                    20);

            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
            } else {

                avatarView.setImageResource(R.drawable.default_avatar_big);
            }
        } else {

            avatarView.setImageResource(R.drawable.default_avatar_big);
        }

        avatarDao.close();

        nameView.setText(feedInfo.getBody());

        ImageButton backButton = (ImageButton) findViewById(R.id.detail_button);
        backButton.setImageResource(R.drawable.common_detail_return);
        backButton.setBackgroundResource(R.drawable.common_bg);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new DetailCloseListener(this));

        String text = feedInfo.getContent();

        // Line breaks become tabs so the text shows without breaks. A null content is passed to
        // the view as is.
        if (text != null) {
            text = text.replaceAll("\n", "\t");
            text = text.replaceAll("\r", "\t");
            text = text.replaceAll("\r\n", "\t");
        }
        contentView.setText(text);
        photoView.setOnClickListener(photoClickListener);
        timeView.setText(DateUtil.formatRelative(new Date(feedInfo.getCreatedDate())));
        typeView.setText(getSourceIcon(feedInfo.getText()));
        repostButton.setOnClickListener(repostClickListener);
        replyButton.setOnClickListener(replyClickListener);
        // Counters start from the stored feed: revision is the repost count and rank the reply
        // count.
        repostCount = feedInfo.getRevision();
        replyCount = feedInfo.getRank();
        // The counts equal the stored values here, so updateCounts writes nothing. refreshReplies
        // shows any replies already held in memory.
        updateCounts();
        refreshReplies();
        requestHandler = new DetailResponseHandler(this, context);
        // payloadUrl is a "true"/"false" flag for an attached photo, as set by SendBlogListener.
        // The photo cache is keyed by the id (position) of the feed that owns the photo.
        if ("true".equals(feedInfo.getPayloadUrl())) {
            // With no cached photo, getFeedInfoByType is called with 300, 300 and a placeholder is
            // shown. With one cached, the cached bitmap is shown and only getFeedInfoByKind is
            // called.
            if (MiniBlogActivity.commentCache.get(feedInfo.getPosition()) == null) {
                requestHandler.getFeedInfoByType(feedInfo
                        .getPosition(), 300, 300);
                photoView.setImageResource(R.drawable.miniblog_item_default_photo);
            } else {
                requestHandler.getFeedInfoByKind(feedInfo
                        .getPosition());
                photoView
                        .setImageBitmap((Bitmap) MiniBlogActivity.commentCache
                                .get(feedInfo.getPosition()));
            }
        } else {
            requestHandler.getFeedInfoByKind(feedInfo
                    .getPosition());
        }
        // rating holds the original feed's id for a repost (SendBlogListener sets it from feedId).
        // null, 0 or the feed's own position means it is not a repost.
        Integer repostId = feedInfo.getRating();

        if (repostId != null && repostId != feedInfo.getPosition() && repostId != 0) {
            MiniblogRepostDao dao = new MiniblogRepostDao(context);
            // getMapByFeedId returns null when the original was never stored.
            Map repostMap = dao.getMapByFeedId(repostId);
            FeedItem repost = repostMap == null ? null : (FeedItem) repostMap.get(repostId);
            dao.close();
            StringBuffer buffer = new StringBuffer();
            if (repost != null) {
                // Shows "@author:  text" of the original in the repost box, which stays hidden
                // when the original is not stored.
                buffer.append("@").append(repost.getBody()).append(":  ").append(repost.getContent());
                ((LinearLayout) findViewById(R.id.detail_repost_layout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.detail_repost_content_text)).setText(buffer);
                if ("true".equals(repost.getPayloadUrl())) {
                    repostPhotoView = ((ImageView) findViewById(R.id.detail_repost_photo));
                    repostPhotoView.setOnClickListener(photoClickListener);

                    // Looked up by rating, the original's id, following the cache-key rule above.
                    if (MiniBlogActivity.commentCache.get(feedInfo.getRating()) == null) {
                        requestHandler.getFeedInfo(repost
                                .getPosition(), 300, 300);
                        repostPhotoView.setImageResource(R.drawable.miniblog_item_default_photo);
                    } else {
                        repostPhotoView
                                .setImageBitmap((Bitmap) MiniBlogActivity.commentCache
                                        .get(feedInfo.getRating()));
                    }

                }
            }
        }
    }


    /**
     * The result is set before the default handling finishes the activity on back, so the caller
     * receives the refresh code.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tell the caller that the feed changed while this screen was open
        if (keyCode == KeyEvent.KEYCODE_BACK && dataChanged) {
            setResult(MiniBlogActivity.REFRESH_CODE);
        }
        return super.onKeyDown(keyCode, event);
    }
}
