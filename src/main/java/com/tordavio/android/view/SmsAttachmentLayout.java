/*
 * Lays out a multimedia message for viewing: a subject line, then one view per part in part order.
 * Each part's lookup key is matched by substring against text, image, audio and video in that
 * order, the first match wins, and other parts add nothing. When isGroup is set, images are
 * decoded from stored bytes and audio and video show a toast instead of playing. Otherwise audio
 * and video start as soon as the layout is built, and the audio player is released when the view
 * leaves its window.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.contact.model.PhotoInfo;
import com.tordavio.android.util.BitmapUtils;
import com.tordavio.android.util.ImageSize;

import java.util.List;

public class SmsAttachmentLayout extends LinearLayout {

	VideoView videoView;
	MediaPlayer audioPlayer;

	public SmsAttachmentLayout(Context context, MessageInfo messageInfo, boolean isGroup) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);

		TextView title = new TextView(context);
		// A null subject shows the no-subject string. An empty but non-null subject still shows
		// the label followed by a colon.
		if (messageInfo.getMmsc() == null) {
			title.setText(context.getString(R.string.mms_no_subject));
		} else {
			title.setText(context.getString(R.string.mms_subject) + ":" + messageInfo.getMmsc());
		}
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);

		LayoutParams titleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		titleParams.topMargin = 30;
		addView(title, titleParams);

		for (PhotoInfo part : (List<PhotoInfo>) messageInfo.getParts()) {
			if (part.getLookupKey().contains("text")) {
				TextView textView = new TextView(context);
				String text = part.getDisplayName();
				if (text != null) {
					// Windows line endings become single newlines. The auto-link mask then marks
					// every link type, and the movement method makes those links respond to taps.
					text = text.replaceAll("\r\n", "\n");
				}
				textView.setText(text);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(16);
				textView.setAutoLinkMask(Linkify.ALL);
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				addView(textView);
			} else if (part.getLookupKey().contains("image")) {
				ImageView imageView = new ImageView(context);

				Bitmap bitmap = null;
				// Group parts carry the image as bytes. Other parts are loaded from their URI and
				// scaled using the size read first. A null bitmap falls back to a placeholder
				// icon.
				if (isGroup) {
					bitmap = BitmapFactory.decodeByteArray(part.getPhotoData(), 0, part.getPhotoData().length);
				} else {
					ImageSize size = BitmapUtils.readImageSize(context, part.getPhotoUri());
					bitmap = BitmapUtils.loadScaledBitmap(context, part.getPhotoUri(), size, false);
				}

				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageResource(R.drawable.mms_attachment_picture_icon);
				}

				addView(imageView);
			} else if (part.getLookupKey().contains("audio")) {
				ImageView audioView = new ImageView(context);
				audioView.setImageResource(R.drawable.mms_attachment_audio_icon);
				if (!isGroup) {
					// Only one player is kept: each later audio part releases the previous player,
					// so only the last audio part keeps playing. MediaPlayer.create returns null
					// when it cannot prepare the source, which skips playback for that part.
					if (audioPlayer != null) {
						audioPlayer.release();
					}
					audioPlayer = MediaPlayer.create(context, part.getPhotoUri());
					if (audioPlayer != null) {
						audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						audioPlayer.start();
					}
					audioView.setOnClickListener(new AudioPlayClickListener(this, context, part));
				} else {
					Toast.makeText(context, R.string.sms_group_not_play_audio, Toast.LENGTH_SHORT).show();
				}

				addView(audioView);
			} else if (part.getLookupKey().contains("video")) {
				if (isGroup) {
					ImageView videoView = new ImageView(context);
					videoView.setImageResource(R.drawable.mms_attachment_video_icon);
					Toast.makeText(context, R.string.sms_group_not_play_video, Toast.LENGTH_SHORT).show();
					addView(videoView);
				} else {
					videoView = new VideoView(context);
					// The file path is the URI's path prefixed with /sdcard, so a URI path of
					// /a.3gp plays /sdcard/a.3gp. The field ends up holding the last video part's
					// view.
					videoView.setVideoPath("/sdcard" + part.getPhotoUri().getPath());
					videoView.setMediaController(new MediaController(context));
					videoView.requestFocus();
					videoView.start();

					LayoutParams videoViewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					addView(videoView, videoViewParams);
					Button buttonVideo = new Button(context);
					buttonVideo.setText(context.getString(R.string.play));
					buttonVideo.setOnClickListener(new VideoPlayClickListener(this, part));
					// The play button reuses the title's centred, top-margined layout parameters.
					addView(buttonVideo, titleParams);
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the field after release stops a second detach from releasing the same player
		// again.
		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;
		}
	}

}
