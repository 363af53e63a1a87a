/*
 * Row view for one speed dial slot. The constructor inflates the row layout once, keeps its child
 * views, sizes the row and sets the themed background. bind then fills those views from a
 * SpeedDialContact. It shows name, number and number type when the slot has a number, and a
 * bracketed placeholder when it does not.
 */
package com.tordavio.android.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.SpeedDialContact;
import com.tordavio.android.util.ThemeHelper;

class SpeedDialItemView extends LinearLayout {

	final SpeedDialActivity activity;
	private TextView nameView;
	private TextView phoneView;
	private ImageView numberIcon;
	private TextView typeView;
	private TextView nullView;
	private Context context;
	private LinearLayout phoneLayout;
	/**
	 * The contact last bound, also returned by getItem.
	 */
	private SpeedDialContact item;

	public SpeedDialItemView(SpeedDialActivity speedDialActivity, Context context) {
		super(context);
		activity = speedDialActivity;
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.speed_dial_item, null);
		numberIcon = (ImageView) view.findViewById(R.id.speed_num);
		nameView = (TextView) view.findViewById(R.id.speed_name);
		typeView = (TextView) view.findViewById(R.id.speed_phone_type);
		phoneView = (TextView) view.findViewById(R.id.speed_phone);
		phoneLayout = (LinearLayout) view.findViewById(R.id.speed_phone_layout);
		nullView = (TextView) view.findViewById(R.id.speed_null);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Row height in pixels is 55 on screens up to 480 pixels tall and 80 on taller ones.
		int height = 55;
		if (dm.heightPixels > 480)
			height = 80;
		addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				height));
		setBackgroundResource(ThemeHelper.refreshThemeDrawable());
	}

	final void bind(SpeedDialContact speedDialContact) {
		// A null contact leaves the row showing whatever it last held.
		if (speedDialContact != null) {
			item = speedDialContact;
			// slots start at key 2
			numberIcon
					.setBackgroundResource(activity.dialIcons[(item.getPosition() - 2)]);
			if (item.getNumber() != null && item.getNumber().length() > 0) {
				if (item.getName() != null && item.getName().length() > 0) {
					nameView.setText(speedDialContact.getName());
				} else {
					// Empty text is set explicitly so that a recycled row does not keep the
					// previous slot's name.
					nameView.setText("");
				}
				if (item.getNumberType() != null && item.getNumberType().length() > 0) {
					phoneView.setText(item.getNumber());
					typeView.setText("(" + item.getNumberType() + ")");
				} else {
					phoneView.setText(item.getNumber());
					typeView.setText("");
				}
				nullView.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.VISIBLE);
			} else {
				// A null or empty number marks the slot as free, whatever the name holds.
				phoneLayout.setVisibility(View.GONE);
				nullView.setVisibility(View.VISIBLE);
				String strNull = getResources().getString(R.string.speed_null);
				nullView.setText("<" + strNull + ">");
			}
		}
	}

	public SpeedDialContact getItem() {
		return item;
	}

	public void setItem(SpeedDialContact item) {
		this.item = item;
	}
}
