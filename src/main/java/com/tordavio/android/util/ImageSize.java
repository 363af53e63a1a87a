/*
 * Mutable width and height holder that BitmapUtils fills and reads.
 */
package com.tordavio.android.util;

public class ImageSize {
	final BitmapUtils owner;

	public ImageSize(BitmapUtils bitmapUtils) {
		owner = bitmapUtils;
	}
	public int width;
	public int  height;
}
