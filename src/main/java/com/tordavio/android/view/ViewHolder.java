/*
 * Groups references to one list row's date, name, number, type and subject texts, its lock, status
 * and contact images, and its body layout, with no logic of its own.
 */
package com.tordavio.android.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder
{
    TextView dateText;
    TextView nameText;
    ImageView lockIcon;
    TextView numberText;
    TextView typeText;
    ImageView contactImage;
    TextView subjectText;
    LinearLayout bodyLayout;
    ImageView statusImage;
}
