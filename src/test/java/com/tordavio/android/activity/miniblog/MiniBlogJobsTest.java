package com.tordavio.android.activity.miniblog;

import static com.tordavio.android.stubs.Host.dialog;
import static com.tordavio.android.stubs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.activity.ServiceActivity;
import com.tordavio.android.api.AuthSession;
import com.tordavio.android.contacts.AccountManager;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.gmip.data.mbip.MediaEntry;
import com.tordavio.android.gmip.data.mbip.addFeedRep;
import com.tordavio.android.gmip.data.mbip.delFeedRep;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.service.contact.MiniblogDao;
import com.tordavio.android.service.contact.MiniblogRepostDao;
import com.tordavio.android.stubs.GmipServer;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.MediaScannerStandIn;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.view.MiniBlogView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mini-blog tab's jobs, from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniBlogJobsTest {

    private GmipServer server;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        server = GmipServer.start();
        MiniBlogDetailActivity.repliesByFeedId.clear();
        AccountManager.lastRefreshTime = 0;
    }

    @After
    public void tearDown() {
        GmipConfig.disconnect();
        server.stop();
    }

    private void login() throws Exception {
        server.addAccount("alice", "secret", "Alice", "555");
        UserInfo user = Host.account("alice", "secret");
        CountDownLatch done = new CountDownLatch(1);
        new AuthSession(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess() {
                done.countDown();
            }
        }.login(user);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** Opens the mini-blog tab of the main screen. */
    private MiniBlogActivity openTab() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        MiniBlogActivity blog = (MiniBlogActivity) main.getLocalActivityManager().getCurrentActivity();
        // signed in, the stored feeds load in the background
        assertTrue(waitFor(() -> !AccountManager.isLoggedIn() || rows() == null || MiniBlogActivity.blogList.getAdapter() != null));
        return blog;
    }

    /** Starts the screen the activity asked for, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types a text in the edit screen and sends it; returns the server's feed. */
    private FeedItem send(MiniBlogEditActivity edit, String text) throws Exception {
        int before = server.getFeeds().size();
        ((EditText) edit.findViewById(R.id.miniblog_edit_text)).setText(text);
        edit.findViewById(R.id.miniblog_edit_send_button).performClick();
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals(before + 1, server.getFeeds().size());
        return server.getFeeds().get(before);
    }

    private static List<FeedItem> rows() {
        MiniblogDao dao = new MiniblogDao(RuntimeEnvironment.getApplication());
        List<FeedItem> rows = dao.listAll();
        dao.close();
        return rows;
    }

    private static FeedItem row(int id) {
        MiniblogDao dao = new MiniblogDao(RuntimeEnvironment.getApplication());
        FeedItem row = (FeedItem) dao.listByFeedId(id).get(0);
        dao.close();
        return row;
    }

    private static FeedItem shownItem(int i) {
        return (FeedItem) MiniBlogActivity.blogList.getAdapter().getItem(i);
    }

    private static FeedItem feed(int id, String content) {
        FeedItem f = new FeedItem();
        f.setPosition(id);
        f.setPage(id);
        f.setRating(id);
        f.setOwner("1");
        f.setBody("Bob");
        f.setText("mobile");
        f.setContent(content);
        f.setCreatedDate(1000 + id);
        return f;
    }

    /** A picture as a gallery or file manager hands it back. */
    private static android.net.Uri picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return android.net.Uri.fromFile(file);
    }

    @Test
    public void tabShowsCachedFeeds() throws Exception {
        login();
        MiniblogDao dao = new MiniblogDao(RuntimeEnvironment.getApplication());
        dao.add(feed(7, "hello cache"));
        dao.close();
        MiniBlogActivity blog = openTab();
        assertEquals(View.GONE, blog.findViewById(R.id.miniblog_not_log_in).getVisibility());
        View row = MiniBlogActivity.blogList.getAdapter().getView(0, null, MiniBlogActivity.blogList);
        assertEquals("hello cache", ((TextView) row.findViewById(R.id.miniblog_item_content)).getText().toString());
    }

    @Test
    public void loggedOutPanelOpensLoginDialog() throws Exception {
        MiniBlogActivity blog = openTab();
        assertEquals(View.VISIBLE, blog.findViewById(R.id.miniblog_not_log_in).getVisibility());
        blog.findViewById(R.id.miniblog_not_log_in_text).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void composeSendsFeedWithCameraShot() throws Exception {
        login();
        MiniBlogActivity blog = openTab();
        blog.findViewById(R.id.miniblog_share_blog).performClick();
        MiniBlogEditActivity edit = next(blog, MiniBlogEditActivity.class);
        Robolectric.setupContentProvider(MediaScannerStandIn.class, "media");
        edit.findViewById(R.id.miniblog_edit_get_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        File shot = new File(((android.net.Uri) camera.getParcelableExtra("output")).getPath());
        new File(picture().getPath()).renameTo(shot);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        FeedItem sent = send(edit, "first post");
        assertEquals("130", ((TextView) edit.findViewById(R.id.miniblog_edit_content_count_text)).getText().toString());
        assertEquals("first post", sent.getContent());
        assertEquals("true", sent.getPayloadUrl());
        assertNotNull(sent.getPayload());
        assertEquals(0, shadowOf(edit).getResultCode());
        List<FeedItem> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(sent.getPosition(), rows.get(0).getPosition());
        assertEquals(GmipConfig.username, rows.get(0).getOwner());
        // the list reloads on the editor's result
        shadowOf(blog).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        waitFor(() -> MiniBlogActivity.blogItems.size() == 1);
        assertEquals("first post", shownItem(0).getContent());
    }

    /** Posts a feed through the app's request façade, then forgets it locally. */
    private FeedItem postElsewhere(Activity activity, String text) throws Exception {
        return postElsewhere(activity, text, 0, null);
    }

    private FeedItem postElsewhere(Activity activity, String text, int replyTo, byte[] photo) throws Exception {
        return postElsewhere(activity, text, replyTo, 0, photo);
    }

    private FeedItem postElsewhere(Activity activity, String text, int replyTo, int repostOf, byte[] photo) throws Exception {
        FeedItem f = new FeedItem();
        f.setPage(replyTo);
        f.setRating(repostOf);
        f.setPayload(photo);
        f.setPayloadUrl(String.valueOf(photo != null));
        f.setOwner(GmipConfig.username);
        f.setBody("Alice");
        f.setText("mobile");
        f.setContent(text);
        int before = server.getFeeds().size();
        CountDownLatch done = new CountDownLatch(1);
        new AccountManager(activity) {
            @Override
            public FeedItem onAddFeedResult(addFeedRep rep) {
                FeedItem item = super.onAddFeedResult(rep);
                done.countDown();
                return item;
            }
        }.sendFeed(f, 0);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        FeedItem posted = server.getFeeds().get(before);
        new MiniblogDao(activity).deleteByFeedOrPid(posted.getPosition());
        return posted;
    }

    /** Syncs the list with the title button. */
    private static void sync(MiniBlogActivity blog, int count) throws Exception {
        blog.findViewById(R.id.title_top_icon).performClick();
        waitFor(() -> MiniBlogActivity.blogItems.size() == count && MiniBlogActivity.blogList.getAdapter() != null);
    }

    private static void longPress(int position) {
        MiniBlogActivity.blogList.getOnItemLongClickListener().onItemLongClick(MiniBlogActivity.blogList, null, position, position);
    }

    /** Taps the feed (one of the first two rows) and opens its detail screen. */
    private static MiniBlogDetailActivity tapFeed(MiniBlogActivity blog, int id) {
        int position = shownItem(0).getPosition() == id ? 0 : 1;
        MiniBlogActivity.blogList.performItemClick(null, position, position);
        return next(blog, MiniBlogDetailActivity.class);
    }

    /** Opens the detail screen of a feed with a photo; done when the photo and counts from the server show. */
    private MiniBlogDetailActivity openDetail(MiniBlogActivity blog, int id) throws Exception {
        MiniBlogDetailActivity detail = tapFeed(blog, id);
        assertTrue(waitFor(() -> detail.avatarBitmap != null && detail.photoView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) detail.photoView.getDrawable()).getBitmap() == detail.avatarBitmap));
        return detail;
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    @Test
    public void detailShowsPhotoCountsAndReplies() throws Exception {
        login();
        MiniBlogActivity blog = openTab();
        FeedItem first = postElsewhere(blog, "with photo", 0, jpeg());
        postElsewhere(blog, "a reply", first.getPosition(), null);
        sync(blog, 2);
        MiniBlogDetailActivity detail = openDetail(blog, first.getPosition());
        assertEquals("with photo", ((TextView) detail.findViewById(R.id.detail_content)).getText().toString());
        assertEquals(detail.getString(R.string.frame_miniblog_icon_mobile), ((TextView) detail.findViewById(R.id.detail_type)).getText().toString());
        assertEquals(40, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.detail_photo)).getDrawable()).getBitmap().getWidth());
        TextView replies = detail.findViewById(R.id.detail_reply_text);
        assertEquals(detail.getString(R.string.miniblog_operation_reply) + "(1)", replies.getText().toString());
        assertEquals(1, row(first.getPosition()).getRank());
        replies.performClick();
        waitFor(() -> ((LinearLayout) detail.findViewById(R.id.detail_reply_layout)).getChildCount() == 1);
        View reply = ((LinearLayout) detail.findViewById(R.id.detail_reply_layout)).getChildAt(0);
        assertEquals("a reply", ((TextView) reply.findViewById(R.id.miniblog_reply_item_content)).getText().toString());
    }

    @Test
    public void repostWithItsOwnPhotoDoesNotTakeTheOriginalsCachedPhoto() throws Exception {
        login();
        MiniBlogActivity blog = openTab();
        FeedItem first = postElsewhere(blog, "news", 0, jpeg());
        sync(blog, 1);
        Bitmap original = openDetail(blog, first.getPosition()).avatarBitmap;
        FeedItem repost = postElsewhere(blog, "look", 0, first.getPosition(), jpeg());
        sync(blog, 2);
        MiniBlogDetailActivity detail = tapFeed(blog, repost.getPosition());
        assertTrue(waitFor(() -> detail.avatarBitmap != null));
        assertNotSame(original, ((BitmapDrawable) detail.photoView.getDrawable()).getBitmap());
        assertSame(original, MiniBlogActivity.commentCache.get(first.getPosition()));
    }

    @Test
    public void replyFromDetail() throws Exception {
        login();
        MiniBlogActivity blog = openTab();
        FeedItem first = postElsewhere(blog, "question", 0, jpeg());
        sync(blog, 1);
        MiniBlogDetailActivity detail = openDetail(blog, first.getPosition());
        detail.findViewById(R.id.detail_reply_button).performClick();
        MiniBlogEditActivity edit = next(detail, MiniBlogEditActivity.class);
        FeedItem reply = send(edit, "answer");
        assertEquals(first.getPosition(), reply.getPage());
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals(1, row(first.getPosition()).getRank());
        shadowOf(detail).receiveResult(edit.getIntent(), 2, null);
        LinearLayout replies = detail.findViewById(R.id.detail_reply_layout);
        assertEquals(1, replies.getChildCount());
        assertEquals("answer", ((TextView) replies.getChildAt(0).findViewById(R.id.miniblog_reply_item_content)).getText().toString());
        assertEquals(detail.getString(R.string.miniblog_operation_reply) + "(1)",
                ((TextView) detail.findViewById(R.id.detail_reply_text)).getText().toString());
        shadowOf(detail).receiveResult(edit.getIntent(), Activity.RESULT_CANCELED, null); // a later edit left unsent
        // back tells the list to reload
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MiniBlogActivity.REFRESH_CODE, shadowOf(detail).getResultCode());
    }

    @Test
    public void repostFromDetailCountsIt() throws Exception {
        login();
        MiniBlogActivity blog = openTab();
        FeedItem first = postElsewhere(blog, "news", 0, jpeg());
        sync(blog, 1);
        MiniBlogDetailActivity detail = openDetail(blog, first.getPosition());
        detail.findViewById(R.id.detail_repost_button).performClick();
        MiniBlogEditActivity edit = next(detail, MiniBlogEditActivity.class);
        assertEquals(first.getPosition(), send(edit, "").getRating());
        shadowOf(detail).receiveResult(edit.getIntent(), 1, null);
        assertEquals(detail.getString(R.string.miniblog_operation_repost) + "(1)",
                ((TextView) detail.findViewById(R.id.detail_repost_text)).getText().toString());
        assertEquals(1, row(first.getPosition()).getRevision());
    }

    @Test
    public void repostFromLongPress() throws Exception {
        login();
        MiniBlogActivity blog = openTab();
        FeedItem original = postElsewhere(blog, "worth sharing");
        sync(blog, 1);
        longPress(0);
        shadowOf(dialog()).clickOnItem(1);
        MiniBlogEditActivity edit = next(blog, MiniBlogEditActivity.class);
        FeedItem repost = send(edit, "look");
        assertEquals(original.getPosition(), repost.getRating());
        assertEquals(1, shadowOf(edit).getResultCode());
        MiniblogRepostDao dao = new MiniblogRepostDao(blog);
        assertEquals("worth sharing", ((FeedItem) dao.getMapByFeedId(original.getPosition()).get(original.getPosition())).getContent());
        dao.close();
        shadowOf(blog).receiveResult(edit.getIntent(), 1, null);
        waitFor(() -> MiniBlogActivity.blogItems.size() == 2);
        int shown = shownItem(0).getPosition() == repost.getPosition() ? 0 : 1;
        View row = MiniBlogActivity.blogList.getAdapter().getView(shown, null, MiniBlogActivity.blogList);
        assertEquals("look", ((TextView) row.findViewById(R.id.miniblog_item_content)).getText().toString());
        assertEquals("@Alice:  worth sharing", ((TextView) row.findViewById(R.id.miniblog_item_repost_text)).getText().toString());
    }

    @Test
    public void deleteOwnFeed() throws Exception {
        login();
        MiniBlogActivity blog = openTab();
        postElsewhere(blog, "oops");
        sync(blog, 1);
        longPress(0);
        assertEquals(3, shadowOf(dialog()).getItems().length);
        shadowOf(dialog()).clickOnItem(2);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> MiniBlogActivity.blogItems.isEmpty());

        assertTrue(server.getFeeds().isEmpty());
        assertNull(rows());
        assertTrue(MiniBlogActivity.blogItems.isEmpty());
    }

    @Test
    public void syncByButtonAndPullDown() throws Exception {
        login();
        MiniBlogActivity blog = openTab();
        FeedItem first = postElsewhere(blog, "from the web");
        blog.findViewById(R.id.title_top_icon).performClick();
        waitFor(() -> MiniBlogActivity.blogItems.size() == 1);
        assertEquals("from the web", shownItem(0).getContent());
        assertEquals(1, rows().size());
        assertEquals(blog.getString(R.string.miniblog_toast_syn_sucess), ShadowToast.getTextOfLatestToast());

        postElsewhere(blog, "second");
        // the first is deleted from another device: the next sync drops it
        CountDownLatch gone = new CountDownLatch(1);
        new AccountManager(blog) {
            @Override
            public void onDelFeedResult(delFeedRep rep) {
                gone.countDown();
            }
        }.deleteFeed(first.getPosition());
        assertTrue(gone.await(5, TimeUnit.SECONDS));
        View list = MiniBlogActivity.blogList;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> MiniBlogActivity.blogItems.size() == 1 && "second".equals(shownItem(0).getContent()));
        assertEquals("second", shownItem(0).getContent());
        assertEquals(1, rows().size());
    }

    @Test
    public void uploadPickedPhotoToChosenAlbum() throws Exception {
        login();
        int album = server.addAlbum("alice", "Holiday");
        MiniBlogActivity blog = openTab();
        blog.findViewById(R.id.miniblog_my_album).performClick();
        shadowOf(dialog()).clickOnItem(0);
        Intent gallery = shadowOf(blog).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(blog).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture()));
        MiniBlogPhotoUploadActivity upload = next(blog, MiniBlogPhotoUploadActivity.class);
        // a file manager's uri gives no name, and none is refused
        upload.findViewById(R.id.miniblog_edit_send_button).performClick();
        assertEquals(upload.getString(R.string.album_photo_name_not_null), shadowOf(dialog()).getTitle().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((TextView) upload.findViewById(R.id.album_photo_name_edit)).setText("beach");
        ((EditText) upload.findViewById(R.id.album_describe_edit)).setText("sunny");
        upload.findViewById(R.id.album_select_album_layout).performClick();
        waitFor(() -> !(dialog() instanceof ProgressDialog));
        assertEquals("Holiday", shadowOf(dialog()).getItems()[1].toString());
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("Holiday", ((TextView) upload.findViewById(R.id.album_name)).getText().toString());
        upload.findViewById(R.id.miniblog_edit_send_button).performClick();
        waitFor(upload::isFinishing);
        assertTrue(upload.isFinishing());
        assertEquals(1, server.account("alice").photos.size());
        MediaEntry photo = server.account("alice").photos.get(0);
        assertEquals("beach", photo.getDisplay());
        assertEquals("sunny", photo.getInfo());
        assertEquals(album, photo.getAmount());
        assertEquals(1, server.account("alice").albums.get(album).getTotal());
        assertEquals(upload.getString(R.string.miniblog_toast_upload_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuClearsFeeds() throws Exception {
        login();
        MiniblogDao dao = new MiniblogDao(RuntimeEnvironment.getApplication());
        dao.add(feed(7, "old"));
        dao.close();
        MiniBlogActivity blog = openTab();
        blog.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
        GridView grid = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> MiniBlogActivity.blogItems.isEmpty());
        assertNull(rows());
        assertTrue(MiniBlogActivity.blogItems.isEmpty());
    }

    @Test
    public void logoutFromServiceScreenClearsList() throws Exception {
        login();
        MiniblogDao dao = new MiniblogDao(RuntimeEnvironment.getApplication());
        dao.add(feed(7, "mine"));
        dao.close();
        MiniBlogActivity blog = openTab();
        assertEquals(1, MiniBlogActivity.blogList.getAdapter().getCount());
        blog.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
        GridView grid = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 1, 1);
        ServiceActivity service = next(blog, ServiceActivity.class);
        service.onIndexedClick(null, R.string.service_logout);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> MiniBlogActivity.blogList.getAdapter() == null);
        assertTrue(MiniBlogActivity.blogItems.isEmpty());
        assertNull(MiniBlogActivity.blogList.getAdapter());
        blog.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, blog.findViewById(R.id.miniblog_not_log_in).getVisibility());
    }

    @Test
    public void scrollingToTheBottomShowsTheNextPage() throws Exception {
        login();
        MiniblogDao dao = new MiniblogDao(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 25; i++) {
            dao.add(feed(i, "feed " + i));
        }
        dao.close();
        openTab();
        MiniBlogView list = MiniBlogActivity.blogList;
        assertEquals(20, list.getAdapter().getCount());
        list.onScroll(list, 0, 20, 20);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(25, list.getAdapter().getCount());
        assertTrue(!progress.isShowing());
        list.onScroll(list, 5, 20, 25);
        assertTrue(progress == ShadowDialog.getLatestDialog());
    }

    @Test
    public void arrowShowsMessage() throws Exception {
        MiniBlogActivity blog = openTab();
        blog.findViewById(R.id.arrow_right).performClick();
        assertEquals(blog.getString(R.string.miniblog_button_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteIsOfferedOnlyForOwnFeeds() throws Exception {
        login();
        MiniblogDao dao = new MiniblogDao(RuntimeEnvironment.getApplication());
        dao.add(feed(7, "not mine"));
        dao.close();
        openTab();
        longPress(0);
        assertEquals(2, shadowOf(dialog()).getItems().length);
    }

    @Test
    public void detailOfRepostWithoutStoredOriginal() throws Exception {
        FeedItem repost = feed(8, "repost");
        repost.setRating(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniBlogDetailActivity.class).putExtra("feedInfo", repost);
        MiniBlogDetailActivity detail = Robolectric.buildActivity(MiniBlogDetailActivity.class, intent).setup().get();
        assertEquals("repost", ((TextView) detail.findViewById(R.id.detail_content)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_repost_layout).getVisibility());
    }
}
