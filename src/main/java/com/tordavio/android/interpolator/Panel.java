/*
 * Hosts a list child and a content child and lets the user pull the list down to request a
 * refresh. Touches on the list pass through PanelTouchListener into a GestureDetector, whose
 * listener updates the shared offset, pullDistance and state fields. While a drag or fling is in
 * progress, dispatchDraw shifts the children by offset. On release or fling a SettleRunnable is
 * posted to animate the children back to rest. Both child ids must come from the layout
 * attributes, because onFinishInflate resolves them before any touch is handled.
 */
package com.tordavio.android.interpolator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.StyleableIds;
import com.tordavio.android.contacts.AccountManager;
import com.tordavio.android.view.MiniBlogView;

public class Panel extends LinearLayout {
	
	private static final String TAG = "Panel";

	GestureDetector gestureDetector;
	private PanelGestureListener gestureListener;


	final OnTouchListener touchListener = new PanelTouchListener(this);

	final Runnable settleRunnable = new SettleRunnable(this);

	int duration;
	int orientation;
	int panelHeight;

	boolean linearFling;
	boolean atTop;

	float touchStartY;

	private final int contentId;
	private final int listId;

	Interpolator interpolator;
	PanelState state;

	float offset;
	float flingVelocity;
	private float fraction;
	TextView refreshText;
	float pullDistance;
	AccountManager listener;
	MiniBlogView miniBlogView;
	View contentView;
	
	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.attrIds);
		// Styled attributes are read by index in StyleableIds.attrIds. The settle duration
		// defaults to 750 ms.
		duration = array.getInteger(0, 750);
		linearFling = array.getBoolean(4, false);
		
		fraction = array.getFraction(5, 0, 1, 0);
		
		if (fraction < 0 || fraction > 1) {
			fraction = 0f;
		}
				
		// Errors are held until after recycle(), so the TypedArray is released even when
		// construction fails. If both ids are missing, the exception from the later check is the
		// one thrown.
		IllegalArgumentException e = null;

		listId = array.getResourceId(2, 0);
		if (listId == 0) {
			e = new IllegalArgumentException(array.getPositionDescription() +
					": The content attribute is required and must refer to a valid child.");
		}
		contentId = array.getResourceId(3, 0);
		if (contentId == 0) {
			e = new IllegalArgumentException(array.getPositionDescription() +
					": The content attribute is required and must refer to a valid child.");
		}

		array.recycle();
		
		if (e != null) {
			throw e;
		}

		orientation = VERTICAL;
		setOrientation(orientation);

		state = PanelState.READY;
		gestureListener = new PanelGestureListener(this);
		gestureDetector = new GestureDetector(gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		setBaselineAligned(false);
	}

	/**
	 * The int bounds are widened to float, so clamp(150.5f, 0, 100) gives 100.0.
	 */
	final float clamp(float value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setListener(AccountManager listener) {
		this.listener = listener;
	}

	public boolean isContentVisible() {
		return contentView.getVisibility() == VISIBLE;
	}
	
	/**
	 * Moves the state from READY to ABOUT_TO_ANIMATE and returns true. From any other state it
	 * changes nothing and returns false.
	 */
	public boolean tryBeginAnimation() {
		if (state != PanelState.READY) {
			return false;
		}

		state = PanelState.ABOUT_TO_ANIMATE;

		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The translation applies only during TRACKING or FLYING, so the other states draw the
		// children unshifted.
		if (state == PanelState.TRACKING || state == PanelState.FLYING) {
			canvas.translate(0, offset);
		}

		super.dispatchDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		miniBlogView = (MiniBlogView) findViewById(listId);
		if (miniBlogView == null) {
			String name = getResources().getResourceEntryName(this.listId);
			throw new RuntimeException("Your Panel must have a child View whose id attribute is 'R.id." + name + "'");
		}
		miniBlogView.setOnTouchListener(touchListener);

		contentView = findViewById(contentId);
		if (contentView == null) {
			String name = getResources().getResourceEntryName(this.contentId);
			throw new RuntimeException("Your Panel must have a child View whose id attribute is 'R.id." + name + "'");
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Refreshed on every layout, because the pull limit (a third) and the refresh threshold (a
		// fifth) are fractions of this height.
		panelHeight = miniBlogView.getHeight();
	}
}
