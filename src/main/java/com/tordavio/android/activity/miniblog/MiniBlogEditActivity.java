/*
 * Composes a new post, a repost or a reply, chosen by the "action" extra. The user types text, and
 * for a new post may attach a picture from the gallery or camera. The picture is shown, kept as
 * JPEG bytes and can be enlarged in a dialog. SendBlogListener builds the feed from this state,
 * and blogSender, an EditSubmitCallback, sends it and closes the screen with the action as the
 * result.
 */
package com.tordavio.android.activity.miniblog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contacts.AccountManager;
import com.tordavio.android.util.BitmapUtils;
import com.tordavio.android.util.ImageSize;
import com.tordavio.android.util.ThemeHelper;

public class MiniBlogEditActivity extends Activity {
    Context context;
    /**
     * 0 is a new post, 1 a repost and 2 a reply. Any other value keeps the generic share title.
     */
    int action;
    /**
     * The feed being reposted or replied to, or 0 when the extra is absent.
     */
    int feedId;
    /**
     * Passed unchanged to sendFeed.
     */
    int repId;

    private ImageButton backButton;

    private TextView titleView;
    private Button sendButton;
    EditText contentEdit;
    TextView promptText;
    ImageView imageView;
    TextView countText;
    private LinearLayout topLayout;
    private LinearLayout getPhotoLayout;
    private LinearLayout getCameraLayout;
    AccountManager blogSender;
    /**
     * Camera output target. It is saved across recreation because the camera result is read back
     * from this Uri.
     */
    Uri imageUri;
    /**
     * Enlarged copy shown in imageDialog. It stays null until a picture is attached, which keeps
     * the preview toggle inert.
     */
    ImageView popupImage;
    AlertDialog imageDialog;
    /**
     * JPEG bytes of the attached picture, sent as the feed payload.
     */
    byte[] imageBytes;
    private View.OnClickListener backClickListener = new EditBackListener(this);
    private View.OnClickListener sendClickListener = new SendBlogListener(this);
    private TextWatcher contentWatcher = new ContentCounterWatcher(this);
    private View.OnClickListener cameraClickListener = new CameraClickListener(this);
    private View.OnClickListener photoClickListener = new PhotoClickListener(this);
    private View.OnClickListener previewClickListener = new PreviewToggleListener(this);


    /**
     * Sets the title for the action and hides the gallery option for reposts and replies. Any
     * other value leaves the share title set in onCreate.
     */
    private void updateTitle() {
        switch (action) {
            case 1:
                titleView.setText(context
                        .getString(R.string.miniblog_edit_repost_title));
                getPhotoLayout.setVisibility(View.GONE);
                break;
            case 2:
                titleView.setText(context
                        .getString(R.string.miniblog_edit_reply_title));
                getPhotoLayout.setVisibility(View.GONE);
                break;
            case 0:
                titleView.setText(context
                        .getString(R.string.miniblog_edit_new_blog_title));
        }
    }


    /**
     * Loads the picked or captured picture, scaled using its read size, then shows it and keeps
     * its JPEG bytes for sending. A gallery result (request 1) is used whenever it carries a data
     * Uri. A camera result (request 2) is used only with RESULT_OK (-1).
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        Uri uri;
        // 1: picked from the gallery, 2: taken with the camera
        if (1 == requestCode) {
            if (data != null && data.getData() != null) {
                uri = data.getData();
                ImageSize size = BitmapUtils.readImageSize(context,
                        uri);
                bitmap = BitmapUtils.loadScaledBitmap(context,
                        uri, size, false);
            }
        } else if (2 == requestCode) {
            if (resultCode == -1) {
                ImageSize size = BitmapUtils.readImageSize(context,
                        imageUri);
                bitmap = BitmapUtils.loadScaledBitmap(context,
                        imageUri, size, false);
            }
        }
        if (bitmap != null) {
            imageBytes = BitmapUtils.toJpegBytes(bitmap);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
            // A new popup view is built for each picture so the preview dialog shows the latest
            // one.
            popupImage = new ImageView(context);
            popupImage.setOnClickListener(previewClickListener);
            popupImage.setImageBitmap(bitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target first, because a recreated activity can receive the camera
        // result only after onCreate.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.miniblog_edit_fram);
        context = this;
        // Without an "action" extra, the default matches no case, so updateTitle keeps the share
        // title and the top layout is hidden.
        action = getIntent().getIntExtra("action", 10086);
        feedId = getIntent().getIntExtra("feedId", 0);
        repId = getIntent().getIntExtra("repId", 0);
        titleView = (TextView) findViewById(R.id.title_top_name);
        titleView.setText(context
                .getString(R.string.miniblog_title_share_blog_text));
        backButton = (ImageButton) findViewById(R.id.title_top_icon);
        backButton.setImageResource(R.drawable.common_detail_return);
        backButton.setOnClickListener(backClickListener);
        ((LinearLayout) findViewById(R.id.miniblog_title_top))
                .setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
        contentEdit = (EditText) findViewById(R.id.miniblog_edit_text);
        contentEdit.addTextChangedListener(contentWatcher);
        promptText = ((TextView) findViewById(R.id.miniblog_edit_prompt_text));
        imageView = ((ImageView) findViewById(R.id.miniblog_edit_image));
        imageView.setOnClickListener(previewClickListener);
        countText = ((TextView) findViewById(R.id.miniblog_edit_content_count_text));
        topLayout = ((LinearLayout) findViewById(R.id.miniblog_edit_top_layout));
        getPhotoLayout = ((LinearLayout) findViewById(R.id.miniblog_edit_get_photo));
        getPhotoLayout.setOnClickListener(photoClickListener);
        getCameraLayout = ((LinearLayout) findViewById(R.id.miniblog_edit_get_camera));
        getCameraLayout.setOnClickListener(cameraClickListener);
        sendButton = (Button) findViewById(R.id.miniblog_edit_send_button);
        sendButton.setOnClickListener(sendClickListener);
        if (action != 0){
            topLayout.setVisibility(View.GONE);
        }
        // Created last. Its result callback finishes this activity.
        blogSender = new EditSubmitCallback(this, context);
        updateTitle();
    }
}
