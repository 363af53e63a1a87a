package com.tordavio.android.widget.system;

import android.content.Intent;
import android.view.View;

/**
 * One tab: its tag, its indicator in the tab bar and the intent of the activity it shows.
 */
public class TabSpec {

	private final String tag;
	private View indicator;
	private Intent intent;

	TabSpec(String tag) {
		this.tag = tag;
	}

	public TabSpec setIndicator(View indicator) {
		this.indicator = indicator;
		return this;
	}

	public TabSpec setContent(Intent intent) {
		this.intent = intent;
		return this;
	}

	public String getTag() {
		return tag;
	}

	public View getIndicator() {
		return indicator;
	}

	public Intent getIntent() {
		return intent;
	}
}
