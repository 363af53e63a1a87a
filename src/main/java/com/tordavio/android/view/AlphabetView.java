/*
 * Shows one letter as a list section header. The constructor inflates a layout and keeps its text
 * view, so setLetter can change the letter later without inflating again.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;

public class AlphabetView extends LinearLayout {
	private TextView letterView;

	public AlphabetView(Context context, String letter) {
		super(context);
		initView(context, letter);
	}

	private void initView(Context context, String letter) {
		// The layout is inflated without a parent, so its own root params are ignored. The params
		// passed to addView below set full width instead.
		View content = LayoutInflater.from(context).inflate(R.layout.contact_list_alphabet_view, null);
		letterView = (TextView) content.findViewById(R.id.letter);
		letterView.setText(letter);
		addView(content, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setLetter(String letter) {
		letterView.setText(letter);
	}
}
