/*
 * Supplies one image cell per entry of SmileyHelper.SMILEY_ICONS to the smiley selection grid,
 * using the position as the item id. getView creates a wrap-content ImageView that fits its image
 * to the center only when no recycled view is passed. Otherwise it reuses the given view, then
 * sets the icon for the position.
 */
package com.tordavio.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 
 * An adapter that accesses the list of smiley selections and creates the selection views
 *
 */
class SmileyGridAdapter extends BaseAdapter {
    private Context context;
    
    SmileyGridAdapter(Context context) {
        this.context = context;
    }
 
    @Override
    public int getCount() {
        return SmileyHelper.SMILEY_ICONS.length;
    }
    
    @Override
    public Object getItem(int position) {
        return SmileyHelper.SMILEY_ICONS[position];
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView image;
        if (view == null) {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            image.setAdjustViewBounds(false);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            image = (ImageView) view;
        }
        // The icon is set on both paths so a reused cell never keeps the image of its previous
        // position.
        image.setImageResource(SmileyHelper.SMILEY_ICONS[position]);
        return image;
    }

}
