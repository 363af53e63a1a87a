/*
 * Builds one horizontal card row: an icon or text label on the left, a one-pixel vertical divider,
 * then the card text. Sizes and margins depend on whether the screen is at least 480 pixels wide.
 * The static cardCount is shared by every CardView in the process; each build raises it, and every
 * card built after the first also gets a one-pixel top divider.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.util.ThemeHelper;

public class CardView extends LinearLayout {
    private Context context;
    /**
     * Not reset anywhere in this class, so once one card is built, every later card gets a top
     * divider until something sets this back to 0.
     */
    public static int cardCount = 0;

    public CardView(Context context1, int i, int j, String s) {
        super(context1);
        build(context1, i, j, s);
    }

    /**
     * i is a string resource id, used only when j, a drawable resource id, is 0. s is the card
     * text.
     */
    public void build(Context context1, int i, int j, String s) {
        context = context1;
        setOrientation(1);
        setBackgroundResource(ThemeHelper.refreshThemeDrawable());
        setOnClickListener(new NoOpCardClickListener(this));
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(0);
        LayoutParams iconParams = new LayoutParams(-2, -2);
        // Gravity 1 is CENTER_HORIZONTAL, and the 16 used below is CENTER_VERTICAL. Orientation 1
        // is vertical and 0 is horizontal.
        iconParams.gravity = 1;
        LinearLayout iconContainer = new LinearLayout(context);
        iconContainer.setOrientation(1);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Screens 480 pixels wide or more get a 100-pixel minimum icon column, narrower ones get
        // 70. This keeps the text starting at the same place across cards.
        if (screenWidth >= 480)
            iconContainer.setMinimumWidth(100);
        else
            iconContainer.setMinimumWidth(70);
        if (j != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setBackgroundResource(j);
            iconContainer.addView(iconView, iconParams);
        } else {
            TextView textIcon = new TextView(context);
            textIcon.setText(i);
            iconContainer.addView(textIcon, iconParams);
        }
        LayoutParams iconContainerParams = new LayoutParams(-2, -2);
        iconContainerParams.gravity = 16;
        container.addView(iconContainer, iconContainerParams);
        TextView divider = new TextView(context);
        divider.setBackgroundResource(R.color.solid_cutline);
        TextView textView = new TextView(context);
        textView.setText(s);
        textView.setTextColor(Color.BLACK);
        if (screenWidth >= 480)
            textView.setTextSize(18f);
        else
            textView.setTextSize(16f);
        // One pixel wide and matching the row height, this divider separates the icon column from
        // the text.
        LayoutParams dividerParams = new LayoutParams(1, -1);
        dividerParams.gravity = 16;
        LayoutParams textParams = new LayoutParams(-2, -2);
        if (screenWidth >= 480) {
            textParams.leftMargin = 35;
            textParams.rightMargin = 35;
        } else {
            textParams.leftMargin = 20;
            textParams.rightMargin = 20;
        }
        textParams.gravity = 16;
        LayoutParams topDividerParams = new LayoutParams(-1, 1);
        container.addView(divider, dividerParams);
        container.addView(textView, textParams);
        // The count is checked before the increment at the end, so the first card built (count 0)
        // has no top divider.
        if (cardCount > 0) {
            TextView topDivider = new TextView(context);
            topDivider.setBackgroundResource(R.color.solid_cutline);
            addView(topDivider, topDividerParams);
        }
        LayoutParams containerParams = new LayoutParams(-1, -2);
        if (screenWidth >= 480) {
            containerParams.bottomMargin = 15;
            containerParams.topMargin = 15;
        } else {
            containerParams.bottomMargin = 11;
            containerParams.topMargin = 11;
        }
        addView(container, containerParams);
        cardCount++;
    }
}
