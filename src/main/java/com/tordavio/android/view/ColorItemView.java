/*
 * A row with a color label and a radio button, inflated from a layout in the constructor. Callers
 * set the label and use the getters to reach the text view and radio button, to change the color
 * or the selection.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tordavio.android.R;

public class ColorItemView extends LinearLayout {

	private Context context;
	private TextView colorView;
	private RadioButton radioButton;

	public ColorItemView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
    public void initView(){
    	View content = LayoutInflater.from(context).inflate(R.layout.color_list_item_view, null);
		colorView = (TextView) content.findViewById(R.id.colorId);
		radioButton = (RadioButton) content.findViewById(R.id.radioButton);
		// FrameLayout params are given to a LinearLayout parent, which converts them. Only the
		// width and height carry over: full width and wrapped height.
		addView(content, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }
    

	public void setLabel(CharSequence labelName) {
		colorView.setText(labelName);
	}

	public TextView getColorView() {
		return colorView;
	}

	public RadioButton getRadioButton() {
		return radioButton;
	}

}
