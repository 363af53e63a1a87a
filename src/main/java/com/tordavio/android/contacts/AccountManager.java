/*
 * Runs the miniblog and album requests and writes their replies into the local store. Each request
 * method shows a progress dialog through showProgress, then sends a named request through
 * AccountRequestHandler. The handler routes each reply to the matching on...Result method, which
 * updates the DAOs and posts a toast to the main thread. Some request and reply pairs share state:
 * sendFeed leaves pendingFeed and replyToId for onAddFeedResult, and deleteFeed leaves
 * deleteFeedId for onDelFeedResult. A sync chains two steps, get_list and then get_remove_list.
 */
package com.tordavio.android.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tordavio.android.R;
import com.tordavio.android.activity.miniblog.MiniBlogEditActivity;
import com.tordavio.android.api.ConnectRequest;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.gmip.data.mbip.MediaEntry;
import com.tordavio.android.gmip.data.mbip.addFeedRep;
import com.tordavio.android.gmip.data.mbip.delFeedRep;
import com.tordavio.android.gmip.data.mbip.getAlbumListRep;
import com.tordavio.android.gmip.data.mbip.getFeedInfoRep;
import com.tordavio.android.gmip.data.mbip.getFeedListRep;
import com.tordavio.android.gmip.data.mbip.getRemovedFeedsRep;
import com.tordavio.android.gmip.data.mbip.getReplyFeedsRep;
import com.tordavio.android.gmip.data.mbip.postPhotoInfoRep;
import com.tordavio.android.gmip.data.mbip.repostFeedRep;
import com.tordavio.android.gmip.data.ump.getStrangerInfoRep;
import com.tordavio.android.service.contact.MiniblogDao;
import com.tordavio.android.service.contact.MiniblogRepostDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.NetworkHelper;

import java.util.List;

public class AccountManager {

    /**
     * Static, so every instance shares one dialog. showProgress replaces it, and the handler
     * dismisses it when a reply arrives, whichever instance sent the request.
     */
    public static ProgressDialog progressDialog;

    /**
     * Holds the timestamp stored before the latest sync. onFeedListResult reads the old stored
     * value into this field before it writes the new one.
     */
    public static long lastRefreshTime;

    private ConnectRequest requestHelper;

    /**
     * Set by sendFeed and completed in onAddFeedResult. A second sendFeed before the first reply
     * replaces it, so the first reply then completes the second feed.
     */
    private FeedItem pendingFeed;

    Context context;

    /**
     * The reply carries no id that is used here, so onDelFeedResult deletes the row whose id
     * deleteFeed saved in this field.
     */
    private int deleteFeedId;

    public AccountManager(Context context) {
        Context ctx = context;
        // Created here so a reply that arrives before any showProgress call still has a dialog to
        // dismiss. A dialog still showing on a live screen is kept, so its reply dismisses it.
        if (progressDialog == null || !progressDialog.isShowing()
                || progressDialog.getOwnerActivity().isDestroyed()) {
            progressDialog = new ProgressDialog(ctx);
        }
        this.context = context;
        // The handler holds this instance, so replies to requests sent from here come back to its
        // callbacks.
        this.requestHelper = new AccountRequestHandler(this, context);
    }

    /**
     * Zero means the pending feed is not a reply. Any other value is the feed being replied to,
     * and it is reset to 0 once used.
     */
    private int replyToId;

    /**
     * ToastRunnable reads this when it runs, not when it is posted. If it is set twice before the
     * runnable runs, both toasts show the later text.
     */
    String toastMessage;

    /**
     * Bound to the main looper so the result callbacks can show toasts whatever thread they run
     * on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable toastRunnable = new ToastRunnable(this);


    /**
     * Rating is replyToId for a reply and the reply's feed size otherwise. Example: sendFeed(item,
     * 0) with feed size 12 gives rating 12, page 12, and a new row. With replyToId 7, rating is 7,
     * a repost record is saved for 7, and replyToId returns to 0. A nonzero page bumps that feed's
     * reply count and returns the feed. A new feed, or no pending feed, returns null.
     */
    public FeedItem onAddFeedResult(addFeedRep feedRes) {
        toastMessage = context.getString(R.string.miniblog_toast_add_sucess);
        handler.post(toastRunnable);
        if (pendingFeed != null) {
            int position = feedRes.getFeedSize();
            pendingFeed.setPosition(position);
            pendingFeed.setCreatedDate(feedRes.getCreatedDate());
            if (replyToId != 0) {
                pendingFeed.setRating(replyToId);
                MiniblogRepostDao repostDao = new MiniblogRepostDao(context);
                repostDao.save(replyToId, null);
                repostDao.close();
                replyToId = 0;
            } else {
                pendingFeed.setRating(position);
            }
            MiniblogDao miniblogDao;
            if (pendingFeed.getPage() != 0) {
                miniblogDao = new MiniblogDao(context);
                miniblogDao.incrementReplyCount(pendingFeed.getPage());
                miniblogDao.close();
                return pendingFeed;
            } else {
                miniblogDao = new MiniblogDao(context);
                pendingFeed.setPage(position);
                miniblogDao.add(pendingFeed);
                miniblogDao.close();
            }
        }
        return null;
    }

    /**
     * Only shows a toast and hands back the reply's items. Nothing is stored here.
     */
    public List onReplyFeedsResult(getReplyFeedsRep reply) {
        toastMessage = this.context.getString(R.string.miniblog_toast_syn_sucess);
        handler.post(toastRunnable);
        return reply.getItems();
    }

    public void onFeedInfoResult(getFeedInfoRep feedInfoRep) {
    }

    /**
     * Does nothing when not logged in. The reply comes to onFeedListResult.
     */
    public void syncFeeds() {
        if (AccountManager.isLoggedIn()) {
            showProgress(context.getString(R.string.miniblog_get_sync_progressdialog));
            requestHelper.connectWith("get_list", null, 0, 0, 0, 50);
        }
    }

    /**
     * The local row is removed only after a success reply, in onDelFeedResult.
     */
    public void deleteFeed(int feedId) {
        deleteFeedId = feedId;
        showProgress(context.getString(R.string.miniblog_delete_progressdialog));
        requestHelper.connectWith("delete", null, feedId, 0, 0, 0);
    }

    /**
     * Items and reposts are saved only when the feed list is non-empty, and reposts are keyed by
     * each item's position. On a first sync no timestamp is stored yet, so lastRefreshTime keeps
     * its value. The removed-feeds request is always sent afterwards, even for an empty list.
     */
    public void onFeedListResult(getFeedListRep lists) {
        List<FeedItem> lsts = lists.getFeedItems();
        List<FeedItem> rdItems = lists.getRdItems();
        if (lsts != null) {
            if (lsts.size() > 0) {
                MiniblogDao miniblogDao = new MiniblogDao(this.context);
                for (FeedItem fi : lsts) {
                    miniblogDao.add(fi);
                }
                miniblogDao.close();
                MiniblogRepostDao repostDao = new MiniblogRepostDao(this.context);
                if (rdItems != null && rdItems.size() > 0) {
                    for (FeedItem feedItem : rdItems) {
                        repostDao.save(feedItem.getPosition(), feedItem);
                    }
                }
                repostDao.close();
            }
        }
        PropertyDao propertyDao = new PropertyDao(this.context);
        Object obj = propertyDao.getProperty("lastrefreshminiblogtimestamp");
        if (obj != null)
            lastRefreshTime = (Long) obj;
        propertyDao.setProperty("lastrefreshminiblogtimestamp", lists.getRh());
        propertyDao.close();

        requestHelper.connectWith("get_remove_list", null, 0, 0, 0, 0);
        toastMessage = context.getString(R.string.miniblog_toast_syn_sucess);
        handler.post(toastRunnable);
    }

    /**
     * Deletes locally each id the server reports as removed. A null list changes nothing.
     */
    protected void onRemovedFeedsResult(getRemovedFeedsRep rep) {
        List<Integer> lst = rep.getFeedIds();
        if (lst != null) {
            MiniblogDao miniblog = new MiniblogDao(context);
            for (Integer feedId : lst) {
                miniblog.deleteByFeedOrPid(feedId);
            }
            miniblog.close();
        }
    }

    /**
     * Login is judged only by a client object being set in GmipConfig.
     */
    public static boolean isLoggedIn() {
        return GmipConfig.umpClient != null;
    }

    public void onDelFeedResult(delFeedRep rep) {
        MiniblogDao miniblog = new MiniblogDao(context);
        miniblog.deleteByFeedOrPid(deleteFeedId);
        miniblog.close();
        toastMessage = context.getString(R.string.miniblog_toast_delete_sucess);
        handler.post(toastRunnable);
    }

    /**
     * The context must be an Activity, or the cast throws. Request code 10086 comes back to that
     * activity's onActivityResult.
     */
    public void openEditActivity(int feedId, int rpFeedId) {
        Intent intent = new Intent(this.context, MiniBlogEditActivity.class);
        intent.putExtra("action", 1);
        intent.putExtra("feedId", feedId);
        intent.putExtra("repId", rpFeedId);
        ((Activity) this.context).startActivityForResult(intent, 10086);
    }

    /**
     * Reached only for a success reply. The handler dismisses the dialog itself on failure.
     */
    public void onAlbumListResult(getAlbumListRep rep) {
        progressDialog.dismiss();
    }

    public void onPhotoInfoResult(postPhotoInfoRep rep) {
        progressDialog.dismiss();
        toastMessage = context.getString(R.string.miniblog_toast_upload_sucess);
        handler.post(toastRunnable);
    }

    public void onStrangerInfoResult(getStrangerInfoRep getstrangerinforeprep) {
    }

    public void onRepostResult(repostFeedRep rep) {
    }

    /**
     * Sends get_info with no progress dialog. Its second integer is 2, where getFeedInfoByType
     * passes 3 and getFeedInfoByKind passes 4.
     */
    public void getFeedInfo(int feedId, int imgCategory, int imgSize) {
        requestHelper.connectWith("get_info", null, feedId, 2, imgCategory, imgSize);
    }

    /**
     * Both fields must be set before the request is sent, so that onAddFeedResult can complete the
     * feed when the reply arrives.
     */
    public void sendFeed(FeedItem feedItem, int rpFeedId) {
        pendingFeed = feedItem;
        replyToId = rpFeedId;
        showProgress(context.getString(R.string.miniblog_sending_progressdialog));
        requestHelper.connectWith("add", feedItem, 0, 0, 0, 0);
    }

    /**
     * Uses submitCode rather than connectWith. Its reply comes through the handler's onUpdate.
     */
    public void uploadPhoto(MediaEntry request) {
        showProgress(context.getString(R.string.album_uploading_photo));
        requestHelper.submitCode("upload", request);
    }

    /**
     * When not logged in, nothing happens. When offline, a network error shows and the old dialog
     * is left as it is. Otherwise the old dialog is dismissed first so that only one shows at a
     * time. The context must be an Activity.
     */
    public void showProgress(String progressString) {
        if (AccountManager.isLoggedIn()) {
            NetworkHelper helper = new NetworkHelper(context);
            if (!helper.isNetworkAvailable()) {
                helper.showNetworkError();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                progressDialog = new ProgressDialog((Activity) this.context);
                progressDialog.setOwnerActivity((Activity) this.context);
                progressDialog.setMessage(progressString);
                progressDialog.show();
            }
        }
    }

    public void getAlbumList() {
        showProgress(context.getString(R.string.album_getting_album_list_name));
        requestHelper.submitCode("get_album_name", null);
    }

    public void repostFeed(int feedId) {
        requestHelper.connectWith("repost", null, feedId, 0, 0, 0);
    }

    public void getFeedInfoByType(int feedId, int feedType, int imageSize) {
        requestHelper.connectWith("get_info", null, feedId, 3, feedType, imageSize);
    }

    public void sendRawRequest(String request) {
        requestHelper.setPhone(request);
    }

    public void getFeedInfoByKind(int feedId) {
        requestHelper.connectWith("get_info", null, feedId, 4, 0, 0);
    }

    public void getReplyFeeds(int feed_type) {
        showProgress(this.context.getString(R.string.miniblog_get_reply_progressdialog));
        this.requestHelper.connectWith("get_reply", null, feed_type, 0, 0, 0);
    }

    /**
     * Opens the editor with action 2 and only a feed id. It needs an Activity context, and 10086
     * is its request code.
     */
    public void openEditForFeed(int rpFeedId) {
        Intent intent = new Intent(this.context, MiniBlogEditActivity.class);
        intent.putExtra("action", 2);
        intent.putExtra("feedId", rpFeedId);
        ((Activity) this.context).startActivityForResult(intent, 10086);
    }
}
