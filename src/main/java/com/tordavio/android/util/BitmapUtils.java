/*
 * Loads images small enough for display. readImageSize or readImageSizeFromBytes first read only
 * the bounds. loadScaledBitmap or decodeScaledBytes then pick a power-of-two sample size from
 * those bounds, decode, and write the decoded size back into the same ImageSize. If that size is
 * still over 320x480, a toast is shown and the bitmap is rescaled to the screen's longer side.
 * toJpegBytes turns a bitmap into JPEG bytes.
 */
package com.tordavio.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.tordavio.android.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	public static final int THUMB_WIDTH = 100;
	public static final int THUMB_HEIGHT = 100;
	public static final int MAX_WIDTH = 320;
	public static final int MAX_HEIGHT = 480;
	public static final int DEFAULT_SAMPLE_SIZE = 1;

	/**
	 * Returns 1 when either side exceeds the 320x480 limit, else 0; for example 320x481 gives 1
	 * and 320x480 gives 0.
	 */
	public static int needsScaling(ImageSize imageSize) {
		if ((imageSize.height > MAX_HEIGHT) || (imageSize.width > MAX_WIDTH)) {
			return 1;
		}
		return 0;
	}

	/**
	 * context must be an Activity, since the display metrics come from its window manager. The
	 * longer bitmap side is capped at the longer screen side, and the other side is scaled by the
	 * same ratio; a null bitmap gives null.
	 */
	private static Bitmap scaleToScreen(Context context, Bitmap bitmap) {
		Bitmap scaledBitmap;
		if (bitmap == null) {
			scaledBitmap = null;
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager()
					.getDefaultDisplay().getMetrics(metrics);

			// longer side of the screen
			int screenDimension;
			if (metrics.heightPixels > metrics.widthPixels)
				screenDimension = metrics.heightPixels;
			else
				screenDimension = metrics.widthPixels;

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float scaleRatio;
			float newWidth;
			float newHeight;
			// Example: a 480x800 screen gives 800, and a 1600x900 bitmap has ratio 2.0, so it
			// becomes 800x450 with scale 0.5 on both axes. A bitmap already within 800 keeps its
			// size, and square bitmaps take the else branch.
			if (width > height) {
				scaleRatio = (float) width / screenDimension;

				if (width > screenDimension)
					newWidth = screenDimension;
				else
					newWidth = width;
				if (scaleRatio > 1.0F)
					newHeight = height/ scaleRatio;
				else
					newHeight = height;
			} else {
				scaleRatio = (float) height / screenDimension;
				if (height > screenDimension)
					newHeight = screenDimension;
				else
					newHeight = height;
				if (scaleRatio > 1.0F)
					newWidth = width / scaleRatio;
				else
					newWidth = width;
			}

			float scaleWidth = newWidth / width;
			float scaleHeight = newHeight / height;

			Matrix matrix = new Matrix();

			matrix.postScale(scaleWidth, scaleHeight);

			scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
					height, matrix, true);
		}
		return scaledBitmap;
	}

	public static Bitmap loadScaledBitmap(Context context, Uri uri,
			ImageSize imageSize, boolean isThumb) {

		Bitmap bitmap = null;

		if (uri !=null) {

			int max_width = isThumb ? THUMB_WIDTH : MAX_WIDTH ;
			int max_height = isThumb ? THUMB_HEIGHT : MAX_HEIGHT;
			// Doubles the sample size until both integer-divided sides fit. For example, 1000x800
			// against 320x480 tries widths 1000, 500, then 250 at size 4, and 800/4=200 also fits,
			// so the result is 4; bounds of 0x0 leave it at 1.
			int sampleSize = DEFAULT_SAMPLE_SIZE;
			while ((imageSize.width / sampleSize > max_width)
					|| (imageSize.height / sampleSize > max_height)) {
				sampleSize *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;

			if (uri != null) {
				InputStream input = null;
				// A missing file is printed and leaves bitmap null; the stream is closed in
				// finally either way.
				try {
					input = context.getContentResolver().openInputStream(uri);
					bitmap = BitmapFactory.decodeStream(input, null, options);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// After a real decode, outWidth and outHeight describe the sampled bitmap, so
			// imageSize now holds the decoded size rather than the source size.
			imageSize.width = options.outWidth;
			imageSize.height = options.outHeight;
		}

		// With a null uri nothing is decoded, yet imageSize is still checked, so an oversized size
		// shows the toast and scaleToScreen returns null.
		if (needsScaling(imageSize) == 1) {
			Toast.makeText(context, R.string.image_too_large, Toast.LENGTH_SHORT).show();
			bitmap = scaleToScreen(context, bitmap);
		}
		return bitmap;
	}

	public static Bitmap decodeScaledBytes(Context context, byte[] bytes,
			ImageSize imageSize, boolean isThumb) {

		Bitmap bitmap = null;

		// Same sampling and size write-back as loadScaledBitmap, decoding from the array instead
		// of a content uri.
		if (bytes != null) {

			int max_width = isThumb ? THUMB_WIDTH : MAX_WIDTH ;
			int max_height = isThumb ? THUMB_HEIGHT : MAX_HEIGHT;
			int sampleSize = DEFAULT_SAMPLE_SIZE;
			while ((imageSize.width / sampleSize > max_width)
					|| (imageSize.height / sampleSize > max_height)) {
				sampleSize *= 2;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;

			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options);

			imageSize.width = options.outWidth;
			imageSize.height = options.outHeight;
		}

		if (needsScaling(imageSize) == 1) {
			Toast.makeText(context, R.string.image_too_large, Toast.LENGTH_SHORT).show();
			bitmap = scaleToScreen(context, bitmap);
		}
		return bitmap;
	}

	public static ImageSize readImageSize(Context context, Uri uri) {
		InputStream input = null;
		ImageSize imageSize = new ImageSize(new BitmapUtils());

		if (uri != null) {
			input = null;
			try {
				input = context.getContentResolver().openInputStream(uri);

				BitmapFactory.Options options = new BitmapFactory.Options();
				// inJustDecodeBounds makes the decoder fill only outWidth and outHeight without
				// allocating pixels; a null uri or a missing file leaves the size at 0x0.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(input, null,
						options);

				imageSize.width = options.outWidth;
				imageSize.height = options.outHeight;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return imageSize;
	}

	public static ImageSize readImageSizeFromBytes(Context context, byte[] bytes) {
		ImageSize imageSize = new ImageSize(new BitmapUtils());

		if (bytes != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options);

			imageSize.width = options.outWidth;
			imageSize.height = options.outHeight;
		}
		return imageSize;
	}

	public static byte[] toJpegBytes(Bitmap bitmap) {
		byte[] jpegBytes;
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 80 on the 0-100 JPEG scale; a null bitmap yields null rather than an empty
			// array.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			jpegBytes = baos.toByteArray();
		}else{
			jpegBytes = null;
		}
		return jpegBytes;
	}
}
