package com.tordavio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar "#A..Z". Touching or dragging over it reports the letter index (0 for '#')
 * to the listener; lifting the finger closes the selection.
 */
public class Ruler extends View {
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PopupCallback listener;
	private int lastIndex = -1;

	public Ruler(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnLetterSelectedListener(PopupCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length();
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastIndex = -1;
			if (listener != null) {
				listener.onClose();
			}
			return true;
		}
		int index = (int) (event.getY() * LETTERS.length() / Math.max(1, getHeight()));
		index = Math.max(0, Math.min(LETTERS.length() - 1, index));
		if (index != lastIndex) {
			lastIndex = index;
			if (listener != null) {
				listener.onSelect(index);
			}
		}
		return true;
	}
}
