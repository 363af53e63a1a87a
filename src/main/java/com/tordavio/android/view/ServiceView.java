/*
 * Builds one settings row with a title on the left and, at the right, either a toggle button or a
 * settings icon that makes the whole row clickable. Rows register themselves in static maps shared
 * by every instance: toggles keyed by their button and clickable rows by the row view, both
 * mapping to the title's string resource id. A static counter adds a one-pixel separator above
 * every row built after the first. onClick turns a clicked row back into its resource id for the
 * IndexedClickListener.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.widget.ToggleButton;

import java.util.HashMap;
import java.util.Map;

public class ServiceView extends LinearLayout implements View.OnClickListener {

	private Context context;

	private IndexedClickListener listener;

	IndexedChangeListener selectListener;

	/**
	 * Shared by all instances and only incremented in this class. A zero value means the next row
	 * gets no separator line above it.
	 */
	public static int itemCount = 0;

	public static Map clickableRows = new HashMap();

	public static Map toggleRows = new HashMap();

	private OnClickListener toggleClickListener = new ToggleClickListener(this);

	/**
	 * id is the title's string resource and also the value stored in the maps. clickable is only
	 * tested for non-zero, and isToggle takes precedence over it.
	 */
	public ServiceView(Context context, int id, int clickable, boolean isToggle, boolean switcher) {
		super(context);
		this.context = context;
		buildRow(id, clickable, isToggle, switcher);
	}

	private void buildRow(int id, int clickable, boolean isToggle, boolean switcher) {
		setOrientation(LinearLayout.VERTICAL);
		// 刷新主题
		setBackgroundResource(ThemeHelper.refreshThemeDrawable());
		LinearLayout settingEntry = new LinearLayout(context);
		settingEntry.setOrientation(HORIZONTAL);
		LinearLayout clickLayout = new LinearLayout(context);
		clickLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);

		// PARAM:宽度自己调,高度是 LayoutParams.FILL_PARENT
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// 水平居中
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		TextView settingTitle = new TextView(context);
		settingTitle.setTextColor(Color.rgb(99, 99, 99));
		settingTitle.setText(id);
		settingTitle.setTextSize(16f);
		textLayout.addView(settingTitle, textParams);

		// 右侧ONFF图片的长度
		Resources res = getContext().getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.onoff_bg);
		int onOffWidth = bmp.getWidth();
		// Scales 70 px of a 480-pixel-wide screen to the device and adds the on/off image width.
		// For example, 720 px wide with a 60 px image gives 720*70/480 + 60 = 165. Multiplying
		// before dividing keeps integer precision. The same value is the text's left margin and
		// the width of the right column.
		int right = getResources().getDisplayMetrics().widthPixels * 70/ 480+ onOffWidth;

		LinearLayout.LayoutParams settingParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		settingParams.gravity = Gravity.CENTER_VERTICAL;
		settingParams.weight = 1;
		settingParams.leftMargin = right;
		settingEntry.addView(textLayout, settingParams);

		LinearLayout.LayoutParams miniParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		miniParams.gravity = Gravity.CENTER_HORIZONTAL;
		// PARAM:参数设置onoff和设置icon宽带的位置
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				right, LayoutParams.WRAP_CONTENT);
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		// 在最右侧留一点位置
		iconParams.rightMargin = 5;

		if (isToggle) {
			ToggleButton button = new ToggleButton(context);
			button.setChecked(switcher);
			// A toggle row gets no row click listener. Its clicks go to the single
			// toggleClickListener on the button.
			button.setOnClickListener(toggleClickListener);
			toggleRows.put(button, id);
			clickLayout.addView(button, miniParams);
		} else if (clickable != 0) {
			clickableRows.put(this, id);
			setOnClickListener(this);
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.setting_icon);
			clickLayout.addView(imageView, miniParams);
		}
		settingEntry.addView(clickLayout, iconParams);
		// Row height scales 67 px of an 800-pixel-tall screen, so a screen 1280 px tall gives
		// 1280*67/800 = 107.
		int bottomY = getResources().getDisplayMetrics().heightPixels * 67 / 800;

		LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, bottomY);
		newParams.gravity = Gravity.CENTER_HORIZONTAL;

		// 分隔线
		if (itemCount > 0) {
			TextView split = new TextView(context);
			split.setBackgroundResource(R.color.setting_line_color);
			LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 1);
			addView(split, splitParams);
		}
		addView(settingEntry, newParams);
		itemCount++;
	}

	public void setListener(IndexedClickListener IndexedClickListener) {
		listener = IndexedClickListener;
	}

	public void setSelectListener(IndexedChangeListener IndexedChangeListener) {
		selectListener = IndexedChangeListener;
	}

	public void onClick(View view) {
		if (clickableRows.size() != 0) {
			// The clicked row is the map key, and its stored title resource id is handed to the
			// listener as the position.
			Integer key = (Integer) clickableRows.get((LinearLayout) view);
			int position = key.intValue();
			if (listener != null)
				listener.onIndexedClick(view, position);
		}
	}

}
