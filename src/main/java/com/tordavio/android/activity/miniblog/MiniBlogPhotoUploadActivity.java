/*
 * Uploads a photo, passed as image bytes in the "photo" extra, into an album. It shows the photo
 * with a tappable enlarged preview and lets the user name and describe it. The user picks an album
 * from a dialog whose list AlbumUploadCallback fills when the album list arrives, with the default
 * album kept first. Sending and album choice go to listeners that are given this activity.
 */
package com.tordavio.android.activity.miniblog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contacts.AccountManager;
import com.tordavio.android.gmip.data.mbip.MediaEntry;

import java.util.ArrayList;
import java.util.List;

public class MiniBlogPhotoUploadActivity extends Activity {
    Context context;
    private String imageName;
    byte[] photoBytes;
    private ImageView backIcon;
    private TextView titleView;
    private Button sendButton;
    TextView albumNameText;
    private ImageView photoView;
    TextView photoNameLabel;
    TextView photoNameEdit;
    TextView describeText;
    EditText describeEdit;
    private LinearLayout selectAlbumLayout;
    AccountManager uploader;
    /**
     * Album metadata from the server. Index i matches albumNames index i + 1.
     */
    List albums;
    List albumNames;
    MediaEntry photoInfo;
    AlertDialog albumDialog;
    ImageView popupImage;
    private View.OnClickListener backClickListener = new UploadBackListener(this);
    private View.OnClickListener sendClickListener = new PhotoUploadSubmitListener(this);
    private View.OnClickListener previewClickListener = new PhotoPreviewToggleListener(this);
    private TextWatcher photoNameWatcher = new PhotoNameWatcher(this);
    private TextWatcher describeWatcher = new DescribeWatcher(this);
    private View.OnClickListener selectAlbumClickListener = new UploadClickListener(this);
    /**
     * Latest picker dialog, cancelled in onDestroy if it is still showing.
     */
    private AlertDialog albumPicker;

    /**
     * Copies albumNames into an array for the dialog rows, so each entry must be a String. The
     * default name plus two album descriptions gives three rows. A new dialog is built on each
     * call.
     */
    final void showAlbumPicker() {
        String[] albums = new String[albumNames.size()];
        int i = 0;
        for (Object name : albumNames) {
            albums[(i++)] = ((String) name);
        }
        albumPicker = new AlertDialog.Builder(this.context)
                .setItems(albums, new AlbumSelectListener(this))
                .show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniblog_photo_upload_fram);
        context = this;
        imageName = getIntent().getStringExtra("imageName");
        photoBytes = getIntent().getByteArrayExtra("photo");
        // The "photo" extra must be present, because its length is read without a null check.
        Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        titleView = ((TextView) findViewById(R.id.title_top_name));
        titleView.setText(context.getString(R.string.album_title_upload_photo_text));
        backIcon = ((ImageView) findViewById(R.id.title_top_icon));
        backIcon.setImageResource(R.drawable.common_detail_return);
        backIcon.setOnClickListener(backClickListener);
        albumNameText = ((TextView) findViewById(R.id.album_name));
        String album = context.getString(R.string.album_acquiesce_album_text);
        albumNameText.setText(album);
        photoView = ((ImageView) findViewById(R.id.album_show_photo));
        photoView.setImageBitmap(bitmap);
        photoView.setOnClickListener(previewClickListener);
        popupImage = new ImageView(this);
        popupImage.setImageBitmap(bitmap);
        popupImage.setOnClickListener(previewClickListener);
        photoNameLabel = ((TextView) findViewById(R.id.album_photo_name_text));
        photoNameEdit = ((TextView) findViewById(R.id.album_photo_name_edit));
        // A passed name fills the name field and hides its label.
        if (imageName != null) {
            photoNameEdit.setText(imageName);
            photoNameLabel.setVisibility(View.GONE);
        }
        photoNameEdit.addTextChangedListener(photoNameWatcher);
        describeText = ((TextView) findViewById(R.id.album_describe_text));
        describeEdit = ((EditText) findViewById(R.id.album_describe_edit));
        describeEdit.addTextChangedListener(describeWatcher);
        selectAlbumLayout = ((LinearLayout) findViewById(R.id.album_select_album_layout));
        selectAlbumLayout.setOnClickListener(selectAlbumClickListener);
        sendButton = ((Button) findViewById(R.id.miniblog_edit_send_button));
        sendButton.setOnClickListener(sendClickListener);
        // Only the default album is listed until the album-list reply replaces these lists.
        albums = new ArrayList();
        albumNames = new ArrayList();
        albumNames.add(album);
        photoInfo = new MediaEntry();
        // Created after albumNames exists, because its reply handler clears and refills that list.
        uploader = new AlbumUploadCallback(this, context);
    }


    /**
     * Cancels a picker that is still visible so the dialog does not outlive the screen.
     */
    protected void onDestroy() {
        super.onDestroy();
        if ((albumPicker != null) && (albumPicker.isShowing())) {
            albumPicker.cancel();
        }
    }
}
