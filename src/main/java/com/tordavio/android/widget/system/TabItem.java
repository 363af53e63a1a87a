package com.tordavio.android.widget.system;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tordavio.android.R;

/**
 * Tab-bar indicator: an icon over the tab's label. A click selects its tab.
 */
public class TabItem extends TextView implements View.OnClickListener {

	private final TabHost host;
	private final String tag;

	public TabItem(Context context, TabHost host, int labelResId) {
		super(context);
		this.host = host;
		this.tag = context.getString(labelResId);
		setText(tag);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.tab_indicator);
		setOnClickListener(this);
	}

	public void setIcon(int drawableRes) {
		setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
	}

	@Override
	public void onClick(View v) {
		host.setCurrentTabByTag(tag);
	}
}
