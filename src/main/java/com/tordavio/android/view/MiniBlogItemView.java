/*
 * Holds references to a title, subtitle and icon view for a list row. The constructor adds no
 * children, so these stay null until the setters store views built elsewhere.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MiniBlogItemView extends LinearLayout {

	private TextView title;

	private TextView subtitle;

	private ImageView icon;

	public MiniBlogItemView(Context context) {
		super(context);
	}

	public ImageView getIcon() {
		return icon;
	}

	public void setIcon(ImageView icon) {
		this.icon = icon;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public TextView getTitle() {
		return title;
	}

	public void setSubtitle(TextView subtitle) {
		this.subtitle = subtitle;
	}

	public TextView getSubtitle() {
		return subtitle;
	}

}
