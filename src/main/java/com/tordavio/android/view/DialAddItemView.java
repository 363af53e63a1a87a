/*
 * Inflates a row layout holding an id text and an icon, and adds it as this view's child. The
 * theme background is applied once in the constructor, and bind sets the text and icon image.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.util.ThemeHelper;

public class DialAddItemView extends LinearLayout {
	
	private Context context;
	private TextView idView;
	private ImageView iconView;
    public DialAddItemView(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dial_add_item, null);
        idView = (TextView) view.findViewById(R.id.dial_add_id);
        iconView = (ImageView) view.findViewById(R.id.dial_add_icon);
        // The inflated layout becomes a child, so this row wraps the layout rather than being its
        // root.
        this.addView(view);
        //更改背景
        int bgResId = ThemeHelper.refreshThemeDrawable();
        this.setBackgroundResource(bgResId);
    }
    
    public void bind(String num, int iconResid) {
    	idView.setText(num);
    	iconView.setImageResource(iconResid);
    }
    

}
