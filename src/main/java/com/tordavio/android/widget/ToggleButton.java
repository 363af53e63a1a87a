package com.tordavio.android.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tordavio.android.R;

/**
 * An on/off switch for the settings rows. A click does not flip it by itself: the screens' click
 * listeners call setChecked(!isChecked()) and then act on the new state.
 */
public class ToggleButton extends TextView {

	private boolean checked;

	public ToggleButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setClickable(true);
		setChecked(false);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		setText(checked ? R.string.toggle_on : R.string.toggle_off);
		setBackgroundResource(checked ? R.drawable.toggle_on : R.drawable.toggle_off);
	}

	public boolean isChecked() {
		return checked;
	}
}
