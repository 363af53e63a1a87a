package com.tordavio.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Avatar helpers: scale a bitmap to a width and height and round its corners. A null bitmap gives
 * null.
 */
public class BitmapUtils2 {

	/**
	 * Scales the bitmap to width x height and rounds its corners with the given radius.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height, int radius) {
		return roundBitmap(scaleBitmap(bitmap, width, height), radius);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
		if (bitmap == null || width < 1 || height < 1) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
	}

	/**
	 * A copy of the bitmap whose corners are cut round with the given radius.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap roundBitmap(Bitmap bitmap, float width, float height, int radius) {
		return scaleBitmap(bitmap, width, height, radius);
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, float width, float height, int radius) {
		return scaleBitmap(bitmap, width, height, radius);
	}

	public static Bitmap scaleRoundBitmap(Bitmap bitmap, float width, float height, int radius) {
		return scaleBitmap(bitmap, width, height, radius);
	}

	public static Bitmap scaleAndRoundCorners(Bitmap bitmap, float width, float height, int radius) {
		return scaleBitmap(bitmap, width, height, radius);
	}

	public static Bitmap createThumbnail(Bitmap bitmap, float width, float height, int radius) {
		return scaleBitmap(bitmap, width, height, radius);
	}
}
