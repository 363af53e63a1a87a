/*
 * Supplies a list widget with attachment choices by pairing two icon drawables with labels from a
 * string-array resource by index; each row is a fresh layout holding the icon followed by its
 * label.
 */
package com.tordavio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter {
	private String[] labels;

	private Context context;
	private List icons;

	public AttachmentAdapter(Context context) {
		this.context = context;
		
		// A raw list of Integer resource ids, cast back to Integer in getView before being set on
		// the image.
		icons = new ArrayList();
		icons.add(R.drawable.mms_attachment_picture_icon);
		icons.add(R.drawable.mms_attachment_camera_icon);
		// Labels are read by position, so the array must hold at least as many entries as there
		// are icons or labels[position] throws.
		labels = context.getResources().getStringArray(R.array.sms_compose_attachment);
	}
	
	@Override
	public int getCount() {
		return icons.size();
	}

	@Override
	public Object getItem(int position) {
		return icons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call builds new views.
		LinearLayout linearLayout = new LinearLayout(context);
		ImageView icon = new ImageView(context);
		TextView label = new TextView(context);
		
		icon.setImageResource((Integer) icons.get(position));
		label.setText(labels[position]);
		
		linearLayout.addView(icon);
		linearLayout.addView(label);
		
		return linearLayout;
	}

	
	
}
